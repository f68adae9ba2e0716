/*
 * Caches the eight view references of a HezuoListAdapter2 row, which the adapter stores in the
 * row's tag and reads back on reuse.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HezuoListViewHolder2 {
    public ImageView img;
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textML;
    public TextView textBL;
    public TextView textBR;
    public TextView upTime;
}

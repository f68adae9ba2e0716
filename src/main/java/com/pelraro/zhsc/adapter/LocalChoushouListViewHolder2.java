/*
 * Caches the views of a LocalChushouListAdapter2 row; the adapter stores it in the row's tag and
 * reads it back on reuse.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LocalChoushouListViewHolder2 {
    public ImageView img;
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textML;
    public TextView textBL;
    public TextView textBR;
    public TextView upTime;
}

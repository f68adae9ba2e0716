/*
 * Caches one row's photo, its top and recommend badges and five text views so a reused row skips
 * findViewById.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LocalChoushouListViewHolder {
    public ImageView img;
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textML;
    public TextView textBL;
    public TextView textBR;
    public TextView upTime;
}

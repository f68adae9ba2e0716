/*
 * Caches one transfer-list row's badge images and text views, set once at inflation and then
 * reused.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ZhuanrangListViewHolder {
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textB1;
    public TextView textB2;
    public TextView textB3;
    public TextView textB4;
}

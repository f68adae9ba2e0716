/*
 * Caches one row's two badge images and five text views so recycled rows skip repeated lookups.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ZhaoPinListViewHolder {
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textB1;
    public TextView textB2;
    public TextView textB3;
    public TextView textB4;
}

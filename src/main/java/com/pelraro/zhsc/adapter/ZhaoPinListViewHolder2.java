/*
 * Holds the child views of one ZhaoPinListAdapter2 row so reuse avoids repeated findViewById
 * calls.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ZhaoPinListViewHolder2 {
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textB1;
    public TextView textB2;
    public TextView textB3;
    public TextView textB4;
}

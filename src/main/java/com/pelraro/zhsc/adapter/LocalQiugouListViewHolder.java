/*
 * Caches one row's two badges, title and four bottom text views, kept in the row's tag for reuse.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LocalQiugouListViewHolder {
    public ImageView imgTop;
    public ImageView imgRecommen;
    public TextView title;
    public TextView textB1;
    public TextView textB2;
    public TextView textB3;
    public TextView textB4;
}

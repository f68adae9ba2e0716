/*
 * Holds two badge images and five text views for one photo-less row, kept as its tag.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ErShouQiugouListViewHolder {
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textB1;
	public TextView textB2;
	public TextView textB3;
	public TextView textB4;
}

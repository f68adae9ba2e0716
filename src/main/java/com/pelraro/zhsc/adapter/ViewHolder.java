/*
 * Groups references to one row's views: two badge images, a title and four more text views, with
 * no behaviour.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textB1;
	public TextView textB2;
	public TextView textB3;
	public TextView textB4;
}

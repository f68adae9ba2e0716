/*
 * Groups references to one row's views, seven text views and three image views, as plain public
 * fields with no behaviour.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TravelListViewHolder2 {
	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public ImageView img;
	public TextView comment;
	public TextView praise;
	public TextView distance;
	public ImageView imgTop;
	public ImageView imgRecommen;
}

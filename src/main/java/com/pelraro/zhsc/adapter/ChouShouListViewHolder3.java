/*
 * Groups three image views and five text views that an adapter can keep as a row's tag to skip
 * repeated lookups.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChouShouListViewHolder3 {
	public ImageView img;
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public TextView upTime;
}

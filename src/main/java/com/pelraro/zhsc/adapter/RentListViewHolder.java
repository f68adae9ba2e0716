/*
 * Caches the photo, badge and text views of one rental row for RentListAdapter, which keeps it in
 * the row's tag.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * 出租 ListAdapter ViewHolder
 * 
 * @ClassName RentListViewHolder
 */
final class RentListViewHolder {
	public ImageView img;
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public TextView upTime;
}

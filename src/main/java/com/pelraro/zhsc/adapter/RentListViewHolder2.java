/*
 * Caches the photo, badge and text views of one rental row for RentListAdapter2, which keeps it in
 * the row's tag.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * 出租 ListAdapter ViewHolder
 * 
 * @ClassName RentListViewHolder2
 */
final class RentListViewHolder2 {
	public ImageView img;
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public TextView upTime;
}

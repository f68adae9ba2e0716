/*
 * Caches the two badges, the title and four text views of one row for QiuGouListAdapter, which
 * keeps it in the row's tag.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * 求购 ListAdapter ViewHolder
 * 
 * @ClassName QiuGouListViewHolder
 */
final class QiuGouListViewHolder {
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textB1;
	public TextView textB2;
	public TextView textB3;
	public TextView textB4;
}

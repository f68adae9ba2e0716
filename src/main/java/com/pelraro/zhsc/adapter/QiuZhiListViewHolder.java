/*
 * Caches the two badges, the title and four text views of one row for QiuZhiListAdapter, which
 * hides the badges.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * 求职 ListAdapter ViewHolder
 * 
 * @ClassName QiuZhiListViewHolder
 */
final class QiuZhiListViewHolder {
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textB1;
	public TextView textB2;
	public TextView textB3;
	public TextView textB4;
}

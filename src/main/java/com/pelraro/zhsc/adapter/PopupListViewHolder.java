package com.pelraro.zhsc.adapter;

import android.widget.TextView;

/***
 * 弹出列表 ViewHolder
 * 
 * @ClassName PopupListViewHolder
 */
final class PopupListViewHolder {
	/**
	 * Holds the single text view of one popup list row.
	 */
	public TextView mtv;
}

package com.pelraro.zhsc.adapter;

import android.widget.TextView;

/***
 * 评论 ListAdapter ViewHolder
 * 
 * @ClassName PingLunListViewHolder
 */
final class PingLunListViewHolder {
	/**
	 * Cached content and time views of one comment row.
	 */
	public TextView mcontent;
	public TextView mtime;
}

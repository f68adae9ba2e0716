package com.pelraro.zhsc.adapter;

import android.widget.TextView;

/***
 * 评论 ListAdapter ViewHolder
 * 
 * @ClassName PLMealShowViewHolder
 */
final class PLMealShowViewHolder {
	/**
	 * Cached views of one comment row, kept in the row's tag.
	 */
	public TextView musername;
	public TextView mcontent;
}

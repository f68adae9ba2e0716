package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views for ErShouChushouListAdapter, kept in the row's tag.
 */
final class ErShouChoushouListViewHolder {
	public ImageView img;
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public TextView upTime;
}

/*
 * Holds row view references that TiaozaoListAdapter's binders read from a row's tag: the list
 * container, two badges, an image and five text views.
 */
package com.pelraro.zhsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TiaozaoListViewHolder {
	public View listView;
	public View listTitleView;
	public TextView textListTitle;
	public View moreBtn;

	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public TextView upTime;
	public ImageView imgTop;
	public ImageView img;
	public ImageView imgRecommen;
}

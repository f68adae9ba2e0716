/*
 * Caches the child views of one news row so that binding skips repeated findViewById lookups. It
 * holds both the title-photo group and the multi-image group, because every row inflates both.
 */
package com.pelraro.zhsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/***
 * 资讯 ListAdapter ViewHolder
 * 
 * @ClassName NewsListViewHolder
 */
final class NewsListViewHolder {

	// 图文类型
	public View newsView;
	public ImageView img;
	public TextView title;
	public TextView praisegrossCount;
	public TextView commentCount;
	public TextView upTime;

	// 多图类型
	public View picNewsView;
	public ImageView[] picImgs = new ImageView[3];
	public TextView picTitle;
	public TextView picPraisegrossCount;
	public TextView picCommentCount;
	public TextView picUpTime;

	public ImageView img1;
	public ImageView img2;
	public ImageView img3;
	public ImageView img_a;
	public ImageView img_b;
}

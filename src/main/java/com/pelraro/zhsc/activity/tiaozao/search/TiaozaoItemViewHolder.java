/*
 * Caches one search row's eight views, found once and kept as its tag for reuse when rows are
 * recycled.
 */
package com.pelraro.zhsc.activity.tiaozao.search;

import android.widget.ImageView;
import android.widget.TextView;

final class TiaozaoItemViewHolder{
	public ImageView img;//图片
	public ImageView imgTop;//置顶图片
	public ImageView imgRecommen;//推荐图片
	public TextView title;
	public TextView left_middle;
	public TextView left_bottom;
	public TextView right_middle;
	public TextView right_bottom;
}

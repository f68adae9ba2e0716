/*
 * Holds one row's two badge images, photo and five text views, so ChuShouListAdapter2 can reuse
 * them on recycled rows.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChouShouList2ViewHolder {
	public ImageView img;
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView textML;
	public TextView textBL;
	public TextView textBR;
	public TextView upTime;
}

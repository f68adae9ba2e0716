/*
 * Caches the eight views that Search_Tiaozao_List_Adapter finds in each inflated row, so recycled
 * rows skip findViewById.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TiaozaoItemViewHolder {
	public ImageView img;
	public ImageView imgTop;
	public ImageView imgRecommen;
	public TextView title;
	public TextView left_middle;
	public TextView left_bottom;
	public TextView right_middle;
	public TextView right_bottom;
}

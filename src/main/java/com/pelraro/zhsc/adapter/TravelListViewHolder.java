/*
 * Caches the title, price-text and image views that TravelListAdapter looks up once per inflated
 * row.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TravelListViewHolder {
	public TextView title;
	public TextView textML;
	public ImageView img;
}

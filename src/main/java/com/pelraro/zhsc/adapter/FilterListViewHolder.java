package com.pelraro.zhsc.adapter;

import android.widget.TextView;

/**
 * Holds a single TextView reference that an adapter can keep as a row's tag.
 */
final class FilterListViewHolder {
	public TextView mtv;
}

/*
 * Caches the single TextView that TZPublishFilterListAdapter finds in each inflated row.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

final class TZPublishFilterViewHolder {
	public TextView mtv;
}

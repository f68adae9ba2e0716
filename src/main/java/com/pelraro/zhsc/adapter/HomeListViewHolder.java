/*
 * Caches the single text view of a reused list row.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

final class HomeListViewHolder {
    public TextView mtv;
}

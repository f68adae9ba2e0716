/*
 * Caches the single text view of a filter row so getView skips findViewById on recycled rows.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

final class MealFilterListViewHolder {

    public TextView mtv;
}

/*
 * Caches the three text views of one funds row: time, order id and amount.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

final class MyFundsListViewHolder {

	public TextView mtv1, mtv2, mtv3;
}

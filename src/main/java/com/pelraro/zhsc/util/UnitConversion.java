/*
 * Converts dp to pixels using the screen density.
 */
package com.pelraro.zhsc.util;

import android.content.Context;

/**
 * 单位换算
 */
public class UnitConversion {

	/**
	 * dp转px
	 */
	public static int pd2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}
}

/*
 * Holds static shared state and a dp-to-pixel conversion that uses the density of the activity's
 * display.
 */
package com.pelraro.zhsc.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用的数据和方法
 */
public class Common {

	// 我的发布中勾选要删除的发布id
	public static List<String> isCheckList = new ArrayList<String>();

	/**
	 * dp转px，按界面所在屏幕的密度
	 */
	public static int pd2px(Activity activity, int dp) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dp * dm.density + 0.5f);
	}
}

/*
 * Popup whose alpha is fixed at 1, so showing it leaves the activity window as it is.
 */
package com.pelraro.zhsc.view;

import android.app.Activity;
import android.view.View;

/**
 * 弹出窗口（选择列表、提示框）：同Popup，显示时不改变Activity窗口的透明度
 */
public class Popup2 extends Popup {

	public Popup2(Activity activity, View contentView, int rootId, int w, int h) {
		super(activity, contentView, rootId, w, h, 1f);
	}
}

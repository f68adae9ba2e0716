/*
 * PopupWindow that closes on a touch outside the window, or on a tap in the window's blank area
 * outside a chosen inner layout, and dims the host activity while shown. Both show methods set the
 * activity window's alpha before showing. The dismiss listener sets it back to 1, so the alpha is
 * restored however the popup closes. A caller that sets its own dismiss listener replaces the one
 * that restores the alpha.
 */
package com.pelraro.zhsc.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口：显示contentView，点击窗口外或rootId所指布局之外即关闭；
 * 显示时Activity窗口的透明度设为alpha（1为不变），关闭时恢复。
 */
public class Popup extends PopupWindow {

	private Activity activity;
	private float alpha;

	/**
	 * @param activity 弹出窗口所在的Activity
	 * @param contentView 弹出的内容
	 * @param rootId contentView中内容布局的id，点在它之外即关闭
	 * @param w 宽（px）
	 * @param h 高（px）
	 * @param alpha 显示时Activity窗口的透明度
	 */
	public Popup(Activity activity, final View contentView, final int rootId, int w, int h, float alpha) {
		super(contentView, w, h);
		this.activity = activity;
		this.alpha = alpha;
		// 可获得焦点（列表可点、返回键可关闭），有背景时点击窗口外会关闭
		setFocusable(true);
		setOutsideTouchable(true);
		// ColorDrawable(0) is fully transparent, so the background adds nothing visible.
		setBackgroundDrawable(new ColorDrawable(0));

		// 点在内容布局之外（窗口之内的空白处）也关闭
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This listener only sees touches that no child of contentView handled. The inner
				// layout is looked up on every touch, so an id that is not found simply turns this
				// check off.
				View root = contentView.findViewById(rootId);
				// Only ACTION_UP is checked, so a press that starts inside the layout and ends
				// outside it also closes the popup.
				if (root != null && event.getAction() == MotionEvent.ACTION_UP) {
					int[] loc = new int[2];
					root.getLocationOnScreen(loc);
					float x = event.getRawX();
					float y = event.getRawY();
					// Compares screen coordinates on both sides: the raw touch point against the
					// layout's on-screen rectangle, with the right and bottom edges exclusive.
					if (x < loc[0] || x >= loc[0] + root.getWidth()
							|| y < loc[1] || y >= loc[1] + root.getHeight()) {
						dismiss();
						return true;
					}
				}
				return false;
			}
		});

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		setWindowAlpha(alpha);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setWindowAlpha(alpha);
		super.showAtLocation(parent, gravity, x, y);
	}

	private void setWindowAlpha(float value) {
		// WindowManager.LayoutParams.alpha sets the opacity of the whole activity window; for
		// example 0.5 shows it at half opacity behind the popup.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = value;
		activity.getWindow().setAttributes(lp);
	}
}

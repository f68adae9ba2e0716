// Stand-in for the SlidingMenu UI library's menu view: one frame holding the content, the left
// (behind) menu and the right (secondary) menu, of which one shows at a time. There is no drag or
// slide animation, so the look settings (shadow, offset, fade, touch mode) are only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;

	private int mode;
	private int touchModeAbove;
	private int shadowWidthRes;
	private int shadowDrawable;
	private int secondaryShadowDrawable;
	private int behindOffsetRes;
	private float fadeDegree;
	private boolean fadeEnabled;

	public SlidingMenu(Context context) {
		super(context);
		content = addLayer();
		menu = addLayer();
		secondaryMenu = addLayer();
		showContent();
	}

	private FrameLayout addLayer() {
		FrameLayout layer = new FrameLayout(getContext());
		addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return layer;
	}

	private void fill(FrameLayout layer, int res) {
		layer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, layer, true);
	}

	public void setContent(int res) {
		fill(content, res);
	}

	public void setMenu(int res) {
		fill(menu, res);
	}

	public void setSecondaryMenu(int res) {
		fill(secondaryMenu, res);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int res) {
		shadowWidthRes = res;
	}

	public void setShadowDrawable(int res) {
		shadowDrawable = res;
	}

	public void setSecondaryShadowDrawable(int res) {
		secondaryShadowDrawable = res;
	}

	public void setBehindOffsetRes(int res) {
		behindOffsetRes = res;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	private void show(View layer) {
		content.setVisibility(layer == content ? VISIBLE : GONE);
		menu.setVisibility(layer == menu ? VISIBLE : GONE);
		secondaryMenu.setVisibility(layer == secondaryMenu ? VISIBLE : GONE);
	}

	public void showContent() {
		show(content);
	}

	public void showMenu() {
		show(menu);
	}

	public void showSecondaryMenu() {
		show(secondaryMenu);
	}

	private boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
	}

	/** Closes whichever menu is open, else opens the left one. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}

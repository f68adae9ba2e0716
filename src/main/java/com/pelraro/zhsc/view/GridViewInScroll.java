/*
 * GridView that measures to the full height of all its rows, so it never scrolls by itself.
 */
package com.pelraro.zhsc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全高的GridView：高度为全部行之和，用于ScrollView或列表行之中
 */
public class GridViewInScroll extends GridView {

	public GridViewInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限，列出全部行，由外层ScrollView滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

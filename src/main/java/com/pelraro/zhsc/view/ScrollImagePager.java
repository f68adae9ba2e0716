/*
 * Image carousel built in code. The constructor first creates one ImageView per ImageInfo and
 * starts loading each. It then inflates the pager layout, adds one dot per image and attaches an
 * adapter that serves those prebuilt views. A page change moves the focused dot, swaps the caption
 * and forwards the position to the context. The image, dot and info lists share indexes, so they
 * must keep the same length and order.
 */
package com.pelraro.zhsc.view;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.common.Common;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动图片（详情页的图片），带底部标题栏：左边是当前图片的说明，右边是小白点。
 * 翻页时回调实现了OnPageChangeListenerInterface的Context。
 */
public class ScrollImagePager extends LinearLayout {
	private static final String TAG = ScrollImagePager.class.getSimpleName();

	private ViewPager viewPager;
	private TextView tv_title;
	private List<View> dots;//小白点集合
	private List<ImageView> imageViews;//图片集合
	private Context context;
	private List<ImageInfo> imageInfoList;
	private ImageLoadHelper2 imageloadhelper;

	/**
	 * @param context 须为Activity；实现OnPageChangeListenerInterface时翻页会回调它
	 * @param imageInfoList 图片地址和说明，不能为空
	 */
	public ScrollImagePager(Context context, List<ImageInfo> imageInfoList) {
		super(context);
		this.context = context;
		this.imageInfoList = imageInfoList;
		// The loader must exist before initImages, which starts a load for every image.
		imageloadhelper = new ImageLoadHelper2(context);
		// 先建好图片，initView中设置的适配器要用到
		initImages();
		initView(context);
	}

	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Inflated with a null parent, so the layout's own root parameters are dropped and lp
		// decides its size.
		LinearLayout viewPagerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_img_pager, null);
		addView(viewPagerContainer, lp);
		// findViewById searches this view's children, which include the inflated layout only after
		// addView.
		LinearLayout dotContainer = (LinearLayout) findViewById(R.id.dots);
		dots = new ArrayList<View>();
		// 添加小白点
		LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(Common.pd2px((Activity) context, 10), Common.pd2px((Activity) context, 10));
		dotlp.setMargins(Common.pd2px((Activity) context, 2), 0, Common.pd2px((Activity) context, 2), 0);
		for (int i = 0; i < imageInfoList.size(); i++) {
			View dot = new View(context);
			dot.setLayoutParams(dotlp);
			// Only the first dot starts focused, matching page 0 and the oldPosition default in
			// MyPageChangeListener.
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_focused);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			dotContainer.addView(dot);
			dots.add(dot);
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		// An empty list would throw here at get(0).
		tv_title.setText(imageInfoList.get(0).getDesc());

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private void initImages() {
		imageViews = new ArrayList<ImageView>();
		for (ImageInfo info : imageInfoList) {
			ImageView imageView = new ImageView(context);
			imageView.setTag(info.getUrl());// 设置图片路径,防止ImageView加载图片错位
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageloadhelper.displayImage2(info.getUrl(), imageView);
			imageViews.add(imageView);
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot currently drawn as focused; it starts at 0 because initView focuses the
		 * first dot.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The previous dot is cleared before the new one is set, so when both positions are
			// equal the dot still ends up focused.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
			tv_title.setText(imageInfoList.get(position).getDesc());
			//调用外部实现的接口回调方法
			if (context instanceof OnPageChangeListenerInterface) {
				((OnPageChangeListenerInterface) context).onPageSelected(position);
			} else {
				Log.e(TAG, "context does not implements OnPageChangeListenerInterface");
			}
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// There is one page per prebuilt ImageView; pages are never recreated, so the same
			// view is removed and added again as the user pages back and forth.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so comparing identity is
			// enough.
			return view == object;
		}

		/**
		 * PagerAdapter's ViewGroup overloads call these View overloads by default, so overriding
		 * these is enough.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * The removal in destroyItem is what lets the same ImageView be added here again, because
		 * adding a view that already has a parent throws.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 接口回调
	 * 使用ScrollImagePager的Activity实现它，翻页时得到当前图片的位置
	 */
	public interface OnPageChangeListenerInterface {
		public void onPageSelected(int position);
	}
}

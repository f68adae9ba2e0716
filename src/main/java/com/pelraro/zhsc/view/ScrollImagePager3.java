/*
 * Shows a horizontal image carousel. The constructor checks the first list element to tell whether
 * the items are ImageGG or ImageInfo, picks one of two layouts and builds one ImageView per item.
 * It then inflates the layout, creates the indicator dots and attaches a ViewPager whose adapter
 * hands out those prebuilt views. Auto scrolling runs on a single-thread scheduler that advances
 * the shared currentItem and posts to a Handler, which moves the pager on the Handler's thread.
 * resetImages stops scrolling, swaps the list, rebuilds the views, dots and adapter, and then
 * restarts.
 */
package com.pelraro.zhsc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;
import com.pelraro.zhsc.activity.MealDetailActivity;
import com.pelraro.zhsc.activity.TravelDetailActivity;
import com.pelraro.zhsc.common.Common;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.pelraro.zhsc.util.MyException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 滚动图片，底部标题栏可选
 */
public class ScrollImagePager3<T> extends LinearLayout {
	private static final String TAG = ScrollImagePager3.class.getSimpleName();
	/**
	 * Base for inner-link detail pages; the click handler appends a type and the item's link as
	 * id.
	 */
	private static final String RAW_RUL = "http://203.0.113.10:60003/zhsc/interface/internalLink";    
	/**
	 * Codes compared against an item's parsed idType in the click handler, where the news, meal
	 * and travel values are matched.
	 */
	private static final int TYPE_OUTER_LINK = 0;
	private static final int TYPE_INNER_LINK_NEWS = 1;
	private static final int TYPE_INNER_LINK_TIAOZAO = 2;
	private static final int TYPE_INNER_LINK_MEAL = 3;
	private static final int TYPE_INNER_LINK_TRAVEL = 4;
	
	private ViewPager viewPager;
	private TextView tv_title;
	
	private List<View> dots;//小白点集合
	private List<ImageView> imageViews;//广告图片集合
	private Context context;
	/**
	 * One list seen through three references; imageGGList or imageInfoList is set to it according
	 * to tType.
	 */
	private List<T> tObjectList;//T必须是ImageGG或者ImageInfo类型对象
	private boolean isAutoScroll;
	/**
	 * Written by the scheduler thread in ScrollTask and by the UI thread in onPageSelected.
	 */
	private int currentItem = 0;
	/**
	 * X coordinate of the last ACTION_DOWN, shared by the touch listeners of every page.
	 */
	float X;

	private ScheduledExecutorService scheduledExecutorService;
	private ImageLoadHelper2 imageloadhelper;
	
	private List<ImageGG> imageGGList;
	private List<ImageInfo> imageInfoList;
	private TType tType;
	
	public enum LayoutType{
		NOBOTTOMBAR, BOTTOMBAR
	}
	private LayoutType layoutType;
	private int layoutId;
	private LinearLayout viewPagerContainer;
	
	private enum TType{
		IMAGEGG, IMAGEINFO
	}
	/**
	 * 
	 * @param context
	 * @param tObjectList
	 * @param isAutoScroll
	 * @param layoutType: 是否显示底部标题栏
	 */
	public ScrollImagePager3(Context context, List<T> tObjectList, boolean isAutoScroll, LayoutType layoutType) {
		super(context);
		this.context = context;
		this.tObjectList = tObjectList;
		this.isAutoScroll = isAutoScroll;
		this.layoutType = layoutType;
		imageloadhelper = new ImageLoadHelper2(context);
		
		//获取参数类型TType
		if(tObjectList.get(0) instanceof ImageGG){
			settType(TType.IMAGEGG);
			imageGGList = (List<ImageGG>) tObjectList;
		}else if(tObjectList.get(0) instanceof ImageInfo){
			settType(TType.IMAGEINFO);
			imageInfoList = (List<ImageInfo>) tObjectList;
		}else{
			// The exception is created and caught right here, so only its stack trace is printed
			// and tType stays unset.
			try {
				throw new MyException("使用参数类型仅限于ImageGG和ImageInfo。");
			} catch (MyException e) {
				e.printStackTrace();
			}
		}
		
		//设置layout
		switch (layoutType) {
			case NOBOTTOMBAR:
				layoutId = R.layout.scroll_img_pager3;
				break;
			case BOTTOMBAR:
				layoutId = R.layout.scroll_img_pager;
				break;
			default:
				break;
		}
		// Images are built before the view because the adapter created in initView serves
		// imageViews, and initImages needs tType set above.
		initImages(tObjectList);
		initView(context);
	}

	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Inflated without a root, so its size comes from lp when it is added.
		viewPagerContainer = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
		addView(viewPagerContainer, lp);
		// The dot container is looked up in the inflated layout, so this must follow addView.
		initDots();
		
		switch (layoutType) {
			case BOTTOMBAR:
				//如果时scroll_img_pager.xml，配置标题
				tv_title = (TextView) findViewById(R.id.tv_title);
				switch (tType) {
					case IMAGEGG:
						tv_title.setText(imageGGList.get(0).getTitle());
						break;
					case IMAGEINFO:
						tv_title.setText(imageInfoList.get(0).getDesc());
						break;
				}
				
				break;
				
			default:
		}
		
		
		
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		startAutoScroll();
	}

	/** 小白点：tObjectList 每项一个，第一个为选中；之前的点先清掉 */
	private void initDots() {
		LinearLayout dotContainer = (LinearLayout) findViewById(R.id.dots);
		dotContainer.removeAllViews();
		dots = new ArrayList<View>();
		// 添加小白点
		LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(Common.pd2px((Activity)context, 10), Common.pd2px((Activity)context, 10));
		dotlp.setMargins(Common.pd2px((Activity)context, 2), 0, Common.pd2px((Activity)context, 2), 0);
		// 添加小白点
		for (int i = 0; i < tObjectList.size(); i++) {
			View dot = new View(context);
			dot.setLayoutParams(dotlp);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_focused);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			dotContainer.addView(dot);
			dots.add(dot);
		}
	}

	/**
	 * 根据对象列表创建图片列表
	 * @param tObject
	 */
	private void initImages(List<T> tObject){
		// A fresh list on each call, so a reset replaces the old pages rather than adding to them.
		imageViews = new ArrayList<ImageView>();
		
		for(T t: tObject){
			switch(tType){
				case IMAGEGG:
					ImageGG image = (ImageGG)t;
					ImageView view = new ImageView(context);
					view.setTag(image.getPicUrl());// 设置图片路径,防止ImageView加载图片错位
					// Ad images are stretched to fill the page; ImageInfo images below use
					// FIT_CENTER and keep their proportions.
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					imageloadhelper.displayImage2(image.getPicUrl(), view);
					imageViews.add(view);
					break;
				case IMAGEINFO:
					ImageInfo info = (ImageInfo)t;
					ImageView imageInfoView = new ImageView(context);
					imageInfoView.setTag(info.getUrl());// 设置图片路径,防止ImageView加载图片错位
					imageInfoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageloadhelper.displayImage2(info.getUrl(), imageInfoView);
					imageViews.add(imageInfoView);
					break;
			}
		}
	}

	/**
	 * 当要加载新的图片列表的时候需要先取消
	 * @param newAdverts
	 */
	public void resetImages(List<T> newAdverts){
		// Stopped first so the old task cannot advance currentItem against the list being
		// replaced.
		stopAutoScroll();
		tObjectList = newAdverts;
		// tType is not re-detected, so the new list is cast as the constructor's element type.
		if (tType == TType.IMAGEGG) {
			imageGGList = (List<ImageGG>) newAdverts;
		} else if (tType == TType.IMAGEINFO) {
			imageInfoList = (List<ImageInfo>) newAdverts;
		}
		initImages(newAdverts);
		initDots();
		if (tv_title != null && !newAdverts.isEmpty()) {
			if (tType == TType.IMAGEGG) {
				tv_title.setText(imageGGList.get(0).getTitle());
			} else if (tType == TType.IMAGEINFO) {
				tv_title.setText(imageInfoList.get(0).getDesc());
			}
		}
		// Restarted at 0 so the first tick moves to page 1 of the new list.
		currentItem = 0;
		// A new listener restarts oldPosition at 0, matching the freshly focused first dot; the
		// new adapter makes the pager re-read getCount and the new views.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setAdapter(new MyAdapter());
		startAutoScroll();
	}
	
	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll(){
		if(isAutoScroll){
			// Each start creates its own executor; stopAutoScroll shuts down whichever one is
			// stored here.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// 延迟一秒后，每三秒切换一次图片显示
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
		}
	}
	/**
	 * 关闭自动滚动
	 */
	public void stopAutoScroll(){
		// shutdown lets a running tick finish but stops further scheduled runs.
		if(scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
			scheduledExecutorService.shutdown();
		}
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Example: with 3 images and currentItem 2, (2 + 1) % 3 = 0, so the pager wraps back
			// to the first page.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * Created without an explicit Looper, so messages are handled on the thread that built this
	 * view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Reads currentItem when the message is handled, not when it was posted.
			viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		};
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes, so auto scroll continues from the
			// swiped page.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
			
			// For IMAGEINFO the context callback gets tv_title too, which is null with
			// NOBOTTOMBAR.
			switch (tType) {
				case IMAGEGG:
					if (tv_title != null) {
						tv_title.setText(imageGGList.get(position).getTitle());
					}
					break;
				case IMAGEINFO:
					if (tv_title != null) {
						tv_title.setText(imageInfoList.get(position).getDesc());
					}
					//调用外部实现的接口回调方法
					if (context instanceof OnPageChangeListenerInterface) {
						((OnPageChangeListenerInterface) context).onPageSelected(tv_title, position);
					}else{
						Log.e(TAG, "context does not implements OnPageChangeListenerInterface");
					}
					
					break;
			}
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per item with no looping; wrap-around comes only from the modulus in
			// ScrollTask.
			return tObjectList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// Click and touch listeners are attached only to IMAGEGG pages, and again each time a
			// page is instantiated.
			switch (tType) {
				case IMAGEGG:
					imageViews.get(position).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									ImageGG igg = (ImageGG) tObjectList.get(position);
									String linkType = igg.getLinkType();
									if (linkType != null) {
										linkType = linkType.trim();

										// Dispatch: a null linkType does nothing; empty or "0"
										// opens AvertActivity with the item's url; "1" follows the
										// inner link by idType; any other value does nothing.
										if (!linkType.isEmpty() && !linkType.equals("0")) {

											if (linkType.equals("1")) {
												
												String idType = igg.getIdType();
												String link = igg.getLink();
												if (idType != null && link != null) {
													idType = idType.trim();
													link = link.trim();

													// When both are empty nothing opens; otherwise
													// idType is parsed, and a non-numeric one is caught
													// below. Example: idType "3", link "42" opens
													// MealDetailActivity with RAW_RUL + "?type=2&id=42".
													if (idType.isEmpty() && link.isEmpty()) {
														
													} else {
														// 捕获 NumberFormatException 异常
														try {
															switch (Integer.valueOf(idType)) {
																case TYPE_INNER_LINK_NEWS:
																	// News links are only logged.
																	Log.v("", "资讯");
																	break;
																case TYPE_INNER_LINK_MEAL:
																	String mealURL = RAW_RUL + "?type=2&id=" + link;
																	MealDetailActivity.actionStart(context, null, mealURL);
																	break;
																case TYPE_INNER_LINK_TRAVEL:
																	String travelURL = RAW_RUL + "?type=3&id=" + link;
																	TravelDetailActivity.actionStart(context, null, null, travelURL);
																	break;
																default:
																	break;
															}
														} catch (NumberFormatException e) {
															e.printStackTrace();
														}
													}
												}
											}

										} else {
											// 启动广告详情页
											Intent intent = new Intent(context, AvertActivity.class);
											intent.putExtra("detailURL", igg.getUrl());
											context.startActivity(intent);
										}
									}
								}
							});
					imageViews.get(position).setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// Returning false leaves the event to the click listener and
									// the pager as well.
									switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
											X = event.getX();
											break;
										case MotionEvent.ACTION_MOVE:
											// Compares absolute x values. Down at 100 and move to
											// 115 gives 15, so the ancestors of this whole
											// carousel are asked not to intercept. Moving to 140
											// gives 40, so the request is skipped.
											if (Math.abs(Math.abs(X) - Math.abs(event.getX())) > 2) {
												if (Math.abs(Math.abs(X) - Math.abs(event.getX())) < 30) {
													requestDisallowInterceptTouchEvent(true);
												}
											}
											break;

										default:
											break;
									}
									return false;
								}

							});
						break;
				}
			// The returned view is the key later checked by isViewFromObject and removed in
			// destroyItem.
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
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
	 * 管理ImageView的外部实现一个这样的接口
	 */
	public interface OnPageChangeListenerInterface{
		/**
		 * Receives the title view, which may be null, and the newly selected position.
		 */
		public void onPageSelected(TextView tv_title, int position);
	}

	public TType gettType() {
		return tType;
	}

	/**
	 * Called from the constructor once the element type of the list is known.
	 */
	public void settType(TType tType) {
		this.tType = tType;
	}

	
	/**
	 * Fixed at construction; resetImages keeps the same layout.
	 */
	public LayoutType getLayoutType() {
		return layoutType;
	}
	
}

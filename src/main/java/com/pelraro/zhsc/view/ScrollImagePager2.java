/*
 * Shows banner images in a ViewPager with one dot per image, advancing on a timer and opening a
 * screen when a banner is tapped. Each constructor builds one ImageView per ImageGG, loading its
 * picUrl through ImageLoadHelper2. It then inflates the layout, makes the dots, attaches the
 * adapter and page listener, and starts the timer. A background scheduler bumps currentItem and
 * posts to a Handler, which moves the pager on the thread that built the Handler. The page
 * listener writes currentItem back when the user swipes, so both paths share it, and resetImages
 * swaps in a new list and repeats the setup.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;
import com.pelraro.zhsc.activity.MealDetailActivity;
import com.pelraro.zhsc.activity.TravelDetailActivity;
import com.pelraro.zhsc.common.Common;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScrollImagePager2 extends LinearLayout{
	private ViewPager viewPager;
	private Context context;
	private ImageLoadHelper2 imageloadhelper;
	private List<ImageGG> imageInfo;
	private List<ImageView> imageViews;
	private List<View> dots;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the page shown, written by the scroll task and by the page listener.
	 */
	private int currentItem  = 0;
	private LinearLayout viewPagerContainer = null;
	private boolean isAutoScroll;
	private final static int TYPE_OUTER_LINK = 0;
	private final static int TYPE_INNER_LINK_NEWS = 1;
	private final static int TYPE_INNER_LINK_TIAOZAO = 2;
	private final static int TYPE_INNER_LINK_MEAL = 3;
	private final static int TYPE_INNER_LINK_TRAVEL = 4;
	/**
	 * Base of the inner-link URL; meal and travel banners append a type and the banner's link as
	 * id.
	 */
	private final static String RAW_RUL = "http://203.0.113.10:60003/zhsc/interface/internalLink";
	
	public ScrollImagePager2(Context context,List<ImageGG> imageInfo) {
		super(context);
		this.context = context;
		this.imageInfo = imageInfo;
		this.isAutoScroll = true;
		imageloadhelper = new ImageLoadHelper2(context);
		// initImages must run first, since initView's dots and adapter read imageInfo and
		// imageViews.
		initImages();
		initView(context);

	}

	/**
	 * With isAutoScroll false, startAutoScroll schedules nothing and the pager moves only by
	 * swiping.
	 */
	public ScrollImagePager2(Context context,List<ImageGG> imageInfo,boolean isAutoScroll){
		super(context);
		this.context = context;
		this.imageInfo = imageInfo;
        this.isAutoScroll = isAutoScroll;
        imageloadhelper = new ImageLoadHelper2(context);
        initImages();
        initView(context);
		
	}
	
    
	private void initView(Context context){
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The layout is inflated without a parent and then added with full-width, wrap-height
		// params; findViewById below finds the pager and dot row only because the container is now
		// a child.
		viewPagerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_img_pager3,null);
		addView(viewPagerContainer,lp);
		
		initDots();
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        startAutoScroll();
	}

	/** One dot per image in imageInfo, the first one focused; dots left from earlier images go. */
	private void initDots(){
		LinearLayout dotContainer = (LinearLayout) findViewById(R.id.dots);
		dotContainer.removeAllViews();
		dots = new ArrayList<View>();
		// Dots are 10 by 10 with 2 on each side, each passed through Common.pd2px; context must be
		// an Activity for these casts.
		LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(Common.pd2px((Activity) context,10), Common.pd2px((Activity) context,10));
     	dotlp.setMargins(Common.pd2px((Activity) context,2), 0, Common.pd2px((Activity) context,2), 0);
		for(int i=0;i<imageInfo.size();i++){
			View dot = new View(context);
			dot.setLayoutParams(dotlp);
			if(i==0)
				dot.setBackgroundResource(R.drawable.dot_focused);
			else
				dot.setBackgroundResource(R.drawable.dot_normal);
			dotContainer.addView(dot);
			dots.add(dot);
		}
	}
	
	private void initImages() {
		imageViews = new ArrayList<ImageView>();
		for(ImageGG advert : imageInfo){
			ImageView img = new ImageView(context);
			img.setTag(advert.getPicUrl());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageloadhelper.displayImage2(advert.getPicUrl(), img);
			imageViews.add(img);
		}
	}
	

	public void resetImages(List<ImageGG> newAdverts){
		// Scrolling stops first so no tick runs while the lists are swapped. The fresh adapter and
		// listener then restart from page 0, and the new listener's oldPosition also starts at 0
		// to match the focused first dot.
		stopAutoScroll();
		imageViews = new ArrayList<ImageView>();
        for(ImageGG advert : newAdverts){
			ImageView img = new ImageView(context);
			img.setTag(advert.getPicUrl());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageloadhelper.displayImage2(advert.getPicUrl(), img);
			imageViews.add(img);
		}
		imageInfo = newAdverts;
		currentItem = 0;
		initDots();
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
        startAutoScroll();
	}

	public void startAutoScroll(){
		if(isAutoScroll){
			// Each call makes a new executor; the first tick comes after 1 second, then one every
			// 3 seconds.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);  
		}
	}
	
	public void stopAutoScroll(){
		// Before any start, or after an earlier stop, this does nothing.
		if(scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
			scheduledExecutorService.shutdown();
		}
	}
	
	private class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageInfo.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// match.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(imageViews.get(position));
			imageViews.get(position).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null linkType does nothing, an empty one or "0" opens AvertActivity
						// with the banner's url, "1" is an inner link read from idType and link,
						// and other values do nothing.
						ImageGG igg = imageInfo.get(position);
						String linkType = igg.getLinkType();
						if(linkType != null){
							linkType = linkType.trim();
							// 链接类型为空或为0时打开外部链接
							if(linkType.isEmpty() || linkType.equals("0")){
								Intent intent = new Intent(context,AvertActivity.class);
								intent.putExtra("detailURL", imageInfo.get(position).getUrl());
								context.startActivity(intent);
							}else if(linkType.equals("1")){
								String idType = igg.getIdType();
								String link = igg.getLink();
								if(idType != null && link != null){
									idType = idType.trim();
									link = link.trim();
									// When both are blank the tap ends here; an empty idType with
									// a non-blank link fails the parse below and also returns.
									if(idType.isEmpty() && link.isEmpty()){
										return;
									}
									int type;
									try{
										type = Integer.valueOf(idType);
									}catch(NumberFormatException e){
										e.printStackTrace();
										return;
									}
									// Only meal (3) and travel (4) open a screen. For example,
									// idType "3" and link "15" give the base URL plus
									// "?type=2&id=15" for MealDetailActivity.
									switch(type){
									case TYPE_INNER_LINK_MEAL:
										{
											String url = RAW_RUL+"?type=2&id="+link;
											MealDetailActivity.actionStart(context,null,url);
										}
										break;
									case TYPE_INNER_LINK_TRAVEL:
									    {
										    String url = RAW_RUL+"?type=3&id="+link;
										    TravelDetailActivity.actionStart(context, null, null,url);
										}
									    break;
                                     default:
                                     break;
									}
								}
							}
						}
					}
					} 
			);
			
			// 解决点击时有轻微移动导致ImageView的点击不会触发的问题：
			// 移动幅度在2到30之间时禁止父容器拦截触摸事件
			imageViews.get(position).setOnTouchListener(
					new OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								// X is one field shared by every page's listener and holds the x
								// where the last press began.
								X= event.getX();
								break;
							case MotionEvent.ACTION_MOVE:
							{
								// For example, a press at x 100 that moves to 110 gives a gap of
								// 10, inside the open range 2 to 30, so this layout asks its
								// parents not to intercept.
								if(Math.abs(Math.abs(X)-Math.abs(event.getX()))> 2
										&& Math.abs(Math.abs(X)-Math.abs(event.getX())) < 30){
									ScrollImagePager2.this.requestDisallowInterceptTouchEvent(true);
								}
							}
								break;
							default:
								break;
							}
							// Returning false leaves the events to the view's own handling, so the
							// click listener still fires.
							return false;
						}
						
					});
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			// With no saved state, restoreState has nothing to bring back and the pager keeps no
			// page across a restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		private int oldPosition = 0;
        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	
        }

        @Override
        public void onPageSelected(int position) {
            // currentItem follows the swiped page so the next tick continues from it; with 3
            // images, a swipe to page 2 makes the next tick go to 0.
            currentItem = position;
        	// oldPosition holds the last focused dot so only that one needs unfocusing.
        	dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
        	dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }
    }

	/**
	 * Created without a Looper, this Handler runs on the thread that built this view; ScrollTask
	 * only posts an empty message, and the pager is moved here.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {  
            viewPager.setCurrentItem(currentItem);  
        }  
   }; 

   float X;
	
	private class ScrollTask implements Runnable {
		public void run() {
        	synchronized (viewPager) {
        		// The index wraps around, so with 3 images, 2 becomes 0.
        		currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
	}
}

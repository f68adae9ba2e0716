/*
 * Lists travel routes in a pull-to-refresh, paged list with an advert banner above them. Each of
 * the four tab handlers picks a category by setting baseURL and then calls onRefresh. loadData
 * builds the page URL from baseURL and pageIndex and starts both the route request (gettravel) and
 * the advert request (loadAdvert). gettravel's callback either replaces listData and builds a new
 * adapter, or appends to listData and notifies the existing adapter, and every path ends the
 * list's refresh and load-more indicators. Tapping a row opens TravelRouteDetailActivity for that
 * route.
 */
package com.pelraro.zhsc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.TravelListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.Travel;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TravelRouteActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView mListView;
	private TextView mtab1,mtab2,mtab3,mtab4;
	private TravelListAdapter mAdapter;
	/**
	 * baseURL is the category query chosen by a tab; travelURL is baseURL plus the paging
	 * parameters, rebuilt for each request.
	 */
	private String travelURL,baseURL;//旅游 url 
	private List<Travel> listData = new ArrayList<Travel>();
	/**
	 * Number of the last page requested; load-more increments it before the request, and the
	 * failure path undoes that.
	 */
	private int pageIndex = 1;
	
	private List<ImageGG> imagegg = new ArrayList<ImageGG>();
	/**
	 * Created on the first successful advert response and then reused, so the list only ever gets
	 * one banner header.
	 */
	ScrollImagePager2 imagePager = null; //图片GG控件
	private String adverURL = "http://203.0.113.10:60003/zhsc/interface/newAdvert?type=22";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_route);
		
		mtab1 = (TextView) findViewById(R.id.tab1);
		mtab2 = (TextView) findViewById(R.id.tab2);
		mtab3 = (TextView) findViewById(R.id.tab3);
		mtab4 = (TextView) findViewById(R.id.tab4);
		
		mListView = (XListView) this.findViewById(R.id.ListView);
		mListView.setXListViewListener(this); //拉动触发
		mListView.setOnItemClickListener(ListItemClickListener); //listitem点击
		mListView.setPullLoadEnable(true); //开启上拉加载
		
		bt1_click(mtab1);
		
	}
	
	private void gettravel(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				boolean loaded = false;
				try {
					// A response counts only when header.code is "1"; any other code, or a parse
					// error, takes the failure path below.
					if ("1".equals(new JSONObject(result).getJSONObject("header").getString("code"))) {
						if (isLoadMore) {
							listData.addAll(new Travel().jsonString2EntityArray(result));
						} else {
							listData.clear();
							// listData now refers to a new list, which setData(false) hands to a
							// freshly built adapter.
							listData = new Travel().jsonString2EntityArray(result);
						}
						setData(isLoadMore);
						loaded = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!loaded) {
					if (isLoadMore) {
						// Undoes the increment from loadData so the next pull asks for the same
						// page again: pageIndex 2 becomes 3 for the request, and a failed response
						// sets it back to 2.
						pageIndex--;
					}
					onLoad();
				}
			}

			@Override
			public void cancel() {}
		};
		
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);	
		taskHelper.execute(travelURL);
	}
	
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new TravelListAdapter(TravelRouteActivity.this, listData);
			mListView.setAdapter(mAdapter); 					
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			pageIndex++;
			// Each page holds 8 items, so with pageIndex 3 the request carries
			// pageindex=3&pagesize=8.
			travelURL = baseURL + "&pageindex=" + pageIndex + "&pagesize=8";
		} else {
			travelURL = baseURL + "&pageindex=1&pagesize=8";
		}
		gettravel(isLoadMore);
		// The advert banner is requested again on every load, including load-more.
		loadAdvert(adverURL);
	}
	
	private void loadAdvert(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					if ("1".equals(new JSONObject(result).getJSONObject("header").getString("code"))) {
						imagegg = new ImageGG().jsonString2EntityArray(result);
						setImageData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {}
		};
		
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);	
		taskHelper.execute(url);
	}
	
	private void setImageData() {
		// The first call adds the pager as a list header 180 units tall, converted to pixels by
		// UnitConversion.pd2px; later calls only swap its images.
		if(imagePager == null) {
			imagePager = new ScrollImagePager2(this,imagegg);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					UnitConversion.pd2px(this, 180));
			imagePager.setLayoutParams(lp);
			
			mListView.addHeaderView(imagePager);
		}
		else {
			imagePager.resetImages(imagegg);
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	@Override
	public void onRefresh() { //下拉刷新
		loadData(false);
		// loadData(false) asks for page 1 on its own, so resetting pageIndex after the call still
		// lets load-more continue from page 2.
		pageIndex = 1;
	}

	@Override
	public void onLoadMore() { //上拉加载
		loadData(true);
	}
	
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions count header rows too, so those are subtracted to index listData: with 2
			// headers, position 3 maps to listData entry 1.
			int count = ((XListView)parent).getHeaderViewsCount(); //获取Header个数
			BaseEntity entity = listData.get(position-count);
			if(entity instanceof Travel){
				Travel item = (Travel)entity;
				TravelRouteDetailActivity.actionStart(TravelRouteActivity.this,item);
			}	
		}
	};
	
	/**
	 * Highlights this tab and resets the other three, points baseURL at the general travel
	 * category, and shows the progress dialog, which gettravel's callback hides. It then reloads
	 * from page 1. bt2_click to bt4_click do the same with subTravelType 1 to 3.
	 */
	public void bt1_click(View view) {
		mtab1.setTextColor(Color.WHITE);
		mtab2.setTextColor(0xFF000000);
		mtab3.setTextColor(0xFF000000);
		mtab4.setTextColor(0xFF000000);
		
		mtab1.setBackgroundColor(0xFF017BF6);
		mtab2.setBackgroundColor(Color.WHITE);
		mtab3.setBackgroundColor(Color.WHITE);
		mtab4.setBackgroundColor(Color.WHITE);
		
		baseURL = "http://203.0.113.10:60003/zhsc/interface/travel?type=2";
		
		showProgressDialog("加载中");
		onRefresh();
	}
	
	public void bt2_click(View view) {
		mtab1.setTextColor(0xFF000000);
		mtab2.setTextColor(Color.WHITE);
		mtab3.setTextColor(0xFF000000);
		mtab4.setTextColor(0xFF000000);
		
		mtab1.setBackgroundColor(Color.WHITE);
		mtab2.setBackgroundColor(0xFF017BF6);
		mtab3.setBackgroundColor(Color.WHITE);
		mtab4.setBackgroundColor(Color.WHITE);
		
		baseURL = "http://203.0.113.10:60003/zhsc/interface/travel?type=2&subTravelType=1";
		
		showProgressDialog("加载中");
		onRefresh();
	}
	
	public void bt3_click(View view) {
		mtab1.setTextColor(0xFF000000);
		mtab2.setTextColor(0xFF000000);
		mtab3.setTextColor(Color.WHITE);
		mtab4.setTextColor(0xFF000000);
		
		mtab1.setBackgroundColor(Color.WHITE);
		mtab2.setBackgroundColor(Color.WHITE);
		mtab3.setBackgroundColor(0xFF017BF6);
		mtab4.setBackgroundColor(Color.WHITE);
		
		baseURL = "http://203.0.113.10:60003/zhsc/interface/travel?type=2&subTravelType=2";
		
		showProgressDialog("加载中");
		onRefresh();
	}
	
	public void bt4_click(View view) {
		mtab1.setTextColor(0xFF000000);
		mtab2.setTextColor(0xFF000000);
		mtab3.setTextColor(0xFF000000);
		mtab4.setTextColor(Color.WHITE);
		
		mtab1.setBackgroundColor(Color.WHITE);
		mtab2.setBackgroundColor(Color.WHITE);
		mtab3.setBackgroundColor(Color.WHITE);
		mtab4.setBackgroundColor(0xFF017BF6);
		
		baseURL = "http://203.0.113.10:60003/zhsc/interface/travel?type=2&subTravelType=3";
		
		showProgressDialog("加载中");
		onRefresh();
	}
	
	public void back_click(View view) {
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

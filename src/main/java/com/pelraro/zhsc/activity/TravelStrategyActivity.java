/*
 * Shows a paged list of travel strategy entries with an advert carousel above it. Each load,
 * whether on create, pull-to-refresh, load more or on returning to the screen, builds a paged URL
 * from pageIndex and requests the list and the advert feed asynchronously. The list callback
 * replaces or appends to listData depending on the flag. setData then rebinds or notifies the
 * adapter, and onLoad stops the list's indicators. The advert callback creates the header carousel
 * once and afterwards only swaps its images, while tapping an item opens the detail screen.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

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

public class TravelStrategyActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView mListView;
	private TravelListAdapter mAdapter;
	private List<Travel> listData = new ArrayList<Travel>();
	/**
	 * Number of the last page requested; starts at 1, rises by one per load more and is rolled
	 * back when that load fails.
	 */
	private int pageIndex = 1;
	private List<ImageGG> imagegg = new ArrayList<ImageGG>();
	ScrollImagePager2 imagePager = null;

	/** 基本路径 **/
	private String baseURL = "http://203.0.113.10:60003/zhsc/interface/travel?type=3";
	private String adverURL = "http://203.0.113.10:60003/zhsc/interface/newAdvert?type=23";

	private String travelURL;
	/**
	 * Passed unchanged to the detail screen with each opened item.
	 */
	private String frag = "3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.travel_strategy);
		mListView = (XListView) findViewById(R.id.ListView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);

		// The dialog shown here is hidden at the start of the list callback, not by the advert
		// callback.
		showProgressDialog("加载中");
		loadData(false);
	}

	/**
	 * 获取攻略列表，flag 为 true 时追加下一页
	 */
	private void gettravel(final boolean flag) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				// Hidden before parsing so the dialog goes away on success, on an error code and
				// on a parse failure alike.
				hideProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject header = jsonObject.getJSONObject("header");
					String code = header.getString("code");
					if ("1".equals(code)) {
						if (flag) {
							listData.addAll(new Travel()
									.jsonString2EntityArray(result));
						} else {
							listData.clear();
							// A refresh replaces listData with a new list, so setData(false) must
							// build a new adapter on it rather than notify the old one.
							listData = new Travel()
									.jsonString2EntityArray(result);
						}

						setData(flag);
					} else {
						if (flag) {
							// Undoes the increment made in loadData so the next load more asks for
							// the same page; e.g. page 2 is loaded, load more requests 3, and a
							// failure returns pageIndex to 2.
							pageIndex -= 1;
						}
						onLoad();
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (flag) {
						pageIndex -= 1;
					}
					onLoad();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(travelURL);
	}

	protected void setData(boolean flag) {
		if (!flag) {
			mAdapter = new TravelListAdapter(TravelStrategyActivity.this,
					listData);
			mListView.setAdapter(mAdapter);
		} else {
			// On append the adapter already wraps listData, which now holds the new items, so a
			// notify is enough.
			mAdapter.notifyDataSetChanged();
		}

		onLoad();
	}

	private void loadData(boolean flag) {
		if (flag == true) {
			pageIndex += 1;
			// Each request asks for eight entries per page.
			travelURL = new StringBuilder(baseURL).append("&pageindex=")
					.append(pageIndex).append("&pagesize=8").toString();
		} else {
			travelURL = new StringBuilder(baseURL).append("&pageindex=1")
					.append("&pagesize=8").toString();
		}
		gettravel(flag);

		// The advert feed is fetched again on every list load, including load more.
		loadAdvert(adverURL);
	}

	/**
	 * 获取广告数据
	 */
	private void loadAdvert(String URl) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject header = jsonObject.getJSONObject("header");
					String code = header.getString("code");
					if ("1".equals(code)) {
						// Only a header code of "1" replaces the images; other codes or parse
						// errors keep the current carousel.
						imagegg = new ImageGG().jsonString2EntityArray(result);
						setImageData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(URl);
	}

	/**
	 * 初始化滑动轮播图
	 */
	private void setImageData() {
		// The carousel is added as a list header once; later loads only reset its images.
		if (imagePager == null) {
			imagePager = new ScrollImagePager2(this, imagegg);
			AbsListView.LayoutParams lps = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					UnitConversion.pd2px(this, 180));
			imagePager.setLayoutParams(lps);
			mListView.addHeaderView(imagePager);
		}else{
			imagePager.resetImages(imagegg);
		}
	}

	/**
	 * Called on every list outcome so neither the refresh nor the load-more indicator keeps
	 * running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		loadData(false);
		pageIndex = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) { // ListItem点击事件

			// The click position is shifted down by one before indexing listData.
			BaseEntity entity = listData.get(position - 1);

			if (entity instanceof Travel) {
				Travel item = (Travel) entity;
				TravelDetailActivity.actionStart(
						TravelStrategyActivity.this, item, frag, null);
			}

		}
	};

	public void back_click(View view) {
		this.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the first page whenever the user comes back to this screen.
		onRefresh();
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

/*
 * Shows a pull-to-refresh, paged list of travel entries, with a scrolling advert banner as the
 * list header, inside a sliding layout that has a left and a right menu. Selecting the first tab
 * sets the list and advert addresses and starts a refresh. Both refresh and load-more go through
 * loadData, which builds the page address and starts two asynchronous GET requests. The list
 * callback either replaces or appends to listData and then rebinds or notifies the adapter, while
 * a failure rolls the page counter back. baseURL and adverURL must be set by a tab handler before
 * any loading starts.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.TravelListAdapter;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.core.SlidingFragmentBaseActivity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.Travel;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.fragment.RightMenuFragment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 旅游 页面
 * 
 */

public class TravelActivity extends SlidingFragmentBaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Each tab handler and onActivityResult recolor all three tabs, so exactly one of them shows
	 * white text on the blue background.
	 */
	private TextView mtab1, mtab2, mtab4;
	private TextView title;

	private ImageButton mFloatView;
	private XListView mListView;
	/**
	 * Backing list for the adapter: a refresh replaces the reference with the parsed page, a
	 * load-more appends to it in place, and item clicks index into it.
	 */
	private List<Travel> listData = new ArrayList<Travel>();
	private List<ImageGG> imagegg = new ArrayList<ImageGG>();
	private TravelListAdapter mAdapter;
	/**
	 * Created on the first successful advert response and added once as a list header; later
	 * responses only swap its images.
	 */
	ScrollImagePager2 imagePager = null;
	/**
	 * Page number starting at 1: it is incremented before a load-more request and decremented
	 * again if that request fails, so the failed page is requested again on the next load-more.
	 */
	private int pageIndex = 1;

	/**
	 * Rebuilt by loadData from baseURL plus page parameters just before gettravel reads it.
	 */
	private String travelURL;
	private String baseURL;
	private String adverURL;
	/**
	 * Sent to the detail screen as its type; there the value "3" hides the seller, coupon and
	 * action bar sections.
	 */
	private String frag="3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sliding menu setup also calls setContentView, so it must run before the findViewById
		// calls below.
		initSlidingMenu(savedInstanceState);
		// 标题栏tab
		mtab1 = (TextView) findViewById(R.id.tab1);
		mtab2 = (TextView) findViewById(R.id.tab2);
		mtab4 = (TextView) findViewById(R.id.tab4);
		mFloatView = (ImageButton) findViewById(R.id.float_bt);
		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravelActivity.this,
						MealShowPublishActivity.class);
				intent.putExtra("TYPE", "2");
				intent.putExtra("TITLE", "边走边拍");
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.btnAcount).setOnClickListener(this);
		findViewById(R.id.btnNav).setOnClickListener(this);
		findViewById(R.id.btnHome).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);

		// 设置数据
		mListView = (XListView) findViewById(R.id.ListView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);

		// Selects the first tab at startup, which sets both request addresses, shows the progress
		// dialog and starts the first refresh; it needs the tab views found above.
		bt1_click(mtab1);
		
		 title =(TextView) findViewById(R.id.title);

	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		// configure the SlidingMenu
		getSlidingMenu().setMode(2);
		getSlidingMenu().setTouchModeAbove(1);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setFadeEnabled(false);
		setContentView(R.layout.travel);

		// set the Behind View
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.left_menu_frame, new LeftMenuFragment())
				.commit();

		// customize the SlidingMenu
		getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_frame,
				new RightMenuFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bool;
		switch (item.getItemId()) {
		case android.R.id.home:
			showSecondaryMenu();
			bool = true;
			break;
		default:
			bool = super.onOptionsItemSelected(item);
		}
		return bool;
	}

	/**
	 * 获取旅游列表
	 */
	private void gettravel(final boolean isLoadMore) {
		// On code "1", a refresh swaps listData for the parsed page and a load-more appends it.
		// Any other code, or a parse exception, goes to onLoadFailed, which also stops the list's
		// loading indicators.
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				// Dismisses the dialog shown by bt1_click on every response, before parsing, so it
				// closes even when parsing fails.
				hideProgressDialog();
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject headObj = jsonObj.getJSONObject("header");
					if ("1".equals(headObj.getString("code"))) {
						if (isLoadMore) {
							listData.addAll(new Travel()
									.jsonString2EntityArray(result));
						} else {
							listData.clear();
							listData = new Travel()
									.jsonString2EntityArray(result);
						}
						setData(isLoadMore);
					} else {
						onLoadFailed(isLoadMore);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onLoadFailed(isLoadMore);
				}
			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(travelURL);
	}

	/**
	 * A refresh reassigned listData, so a new adapter is bound to the new list object. A load-more
	 * appended into the list object that was passed to the current adapter, so only a change
	 * notification is sent.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new TravelListAdapter(this, listData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	/**
	 * 设置item的点击事件
	 */
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions include header views such as the advert banner, so the header count
			// is subtracted to get the listData index. For example, with one banner header,
			// position 3 maps to index 2.
			int count = ((XListView) parent).getHeaderViewsCount();

			BaseEntity entity = listData.get(position - count);
			if(entity instanceof Travel)
			{
				Travel item=(Travel) entity;
				TravelDetailActivity.actionStart(TravelActivity.this, item,frag,null);
			}
		}
	};

	/**
	 * @param isLoadMore
	 *            载入更多
	 */
	private void loadData(boolean isLoadMore) {
		// Example: from page 1, a load-more makes pageIndex 2 and requests page 2 with 8 items; a
		// refresh always requests page 1.
		if (isLoadMore) {
			pageIndex++;
			travelURL = baseURL + "&pageindex=" + pageIndex + "&pagesize=8";
		} else {
			travelURL = baseURL + "&pageindex=1&pagesize=8";
		}
		gettravel(isLoadMore);

		// The advert banner is requested again on every refresh and every load-more, separately
		// from the list request.
		loadAdvert(adverURL);
	}

	private void loadAdvert(String url) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject headObj = jsonObj.getJSONObject("header");
					// Only a success code updates the banner; any other response is ignored and
					// the current images stay.
					if ("1".equals(headObj.getString("code"))) {
						imagegg = new ImageGG().jsonString2EntityArray(result);
						setImageData();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	private void setImageData() {
		if (imagePager == null) {
			imagePager = new ScrollImagePager2(this, imagegg);

			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					UnitConversion.pd2px(this, 180));
			imagePager.setLayoutParams(lp);
			mListView.addHeaderView(imagePager);
		} else {
			imagePager.resetImages(imagegg);
		}

	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, whichever one is active.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore) {
			pageIndex--;
		}
		onLoad();
	}

	@Override
	public void onRefresh() {
		loadData(false);
		// Reset after loadData has already built the page-1 address, so the next load-more asks
		// for page 2.
		pageIndex = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAcount:
			toggle();
			break;
		case R.id.btnNav:
			showSecondaryMenu();
			break;
		case R.id.btnHome:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			// Finishing here keeps this screen off the back stack once home is opened.
			finish();
			break;
		case R.id.btnSearch:
			Intent its = new Intent(TravelActivity.this, SearchTravelActivity.class);
			startActivityForResult(its, 1);
			overridePendingTransition(R.anim.activity_from_buttom_to_top, R.anim.activity_from_buttom_to_top);
			break;
		}
	}

	public void bt1_click(View view) {
		mtab1.setTextColor(Color.WHITE);
		mtab2.setTextColor(Color.BLACK);
		mtab4.setTextColor(Color.BLACK);
		mtab1.setBackgroundColor(Color.rgb(1, 123, 246));
		mtab2.setBackgroundColor(Color.WHITE);
		mtab4.setBackgroundColor(Color.WHITE);
		// Addresses for the first tab: loadData appends page parameters to baseURL, while adverURL
		// is used unchanged.
		baseURL = "http://203.0.113.10:60003/zhsc/interface/travel?type=3";
		adverURL = "http://203.0.113.10:60003/zhsc/interface/newAdvert?type=23";
		showProgressDialog("加载中");
		onRefresh();
	}

	public void bt2_click(View view) {
		mtab1.setTextColor(Color.BLACK);
		mtab2.setTextColor(Color.WHITE);
		mtab4.setTextColor(Color.BLACK);
		mtab1.setBackgroundColor(Color.WHITE);
		mtab2.setBackgroundColor(Color.rgb(1, 123, 246));
		mtab4.setBackgroundColor(Color.WHITE);
		// The second and fourth tabs open other screens instead of reloading this list; their
		// highlight lasts until onActivityResult restores the first tab.
		Intent intent = new Intent(TravelActivity.this, TravelRouteActivity.class);
		startActivityForResult(intent, 1);
	}

	public void bt4_click(View view) {
		mtab1.setTextColor(Color.BLACK);
		mtab2.setTextColor(Color.BLACK);
		mtab4.setTextColor(Color.WHITE);
		mtab1.setBackgroundColor(Color.WHITE);
		mtab2.setBackgroundColor(Color.WHITE);
		mtab4.setBackgroundColor(Color.rgb(1, 123, 246));

		Intent intent = new Intent(this, MealShowActivity.class);
		intent.putExtra("TYPE", "2");
		intent.putExtra("TITLE", "边走边拍");
		startActivityForResult(intent, 1);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any return from a screen started for a result restores the first-tab highlight, without
		// reloading the list.
		mtab1.setTextColor(Color.WHITE);
		mtab2.setTextColor(Color.BLACK);
		mtab4.setTextColor(Color.BLACK);
		mtab1.setBackgroundColor(Color.rgb(1, 123, 246));
		mtab2.setBackgroundColor(Color.WHITE);
		mtab4.setBackgroundColor(Color.WHITE);
		super.onActivityResult(requestCode, resultCode, intent);

	}
}

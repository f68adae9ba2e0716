/*
 * Shows a paged list of meals fetched from the server for the device's position, with an advert
 * carousel as a list header and three filter popups above the list. onCreate builds the two side
 * menus and the views, starts location, and fires the three dictionary requests whose lists feed
 * the filter popups. The first location callback runs loadData, which builds mealURL and calls
 * getmeal and loadAdvert. Filter picks write Filter1, Filter2 and Filter3, and toFilter joins them
 * into Filter and reloads page 1. pageIndex, isFilter, Filter and mealURL are shared by refresh,
 * load-more and filtering.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealFilterListAdapter;
import com.pelraro.zhsc.adapter.MealListAdapter;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.core.SlidingFragmentBaseActivity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.MealFilter;
import com.pelraro.zhsc.entity.Meal_home;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.fragment.RightMenuFragment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.Popup;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealActivity extends SlidingFragmentBaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private ImageButton mFloatView;
	private LinearLayout mll, menu1, menu2, menu3;
	private TextView mtv1, mtv2, mtv3;
	private XListView mListView;
	private MealListAdapter mAdapter;
	private List<Meal_home> mealData = new ArrayList<Meal_home>();
	/**
	 * Each dictionary list gets a placeholder entry at index 0 ahead of the server entries, and
	 * the click handlers treat position 0 as "no constraint". initAdapter wraps these same list
	 * objects, so entries added by later responses appear in the popups.
	 */
	private List<MealFilter> quyuData = new ArrayList<MealFilter>();
	private List<MealFilter> quyuSecondData = new ArrayList<MealFilter>();
	private List<MealFilter> foodTypeData = new ArrayList<MealFilter>();
	private List<MealFilter> paixuData = new ArrayList<MealFilter>();
	private List<ImageGG> advertList = new ArrayList<ImageGG>();
	// 广告轮播图
	private List<ImageGG> imagegg = new ArrayList<ImageGG>();
	ScrollImagePager2 imagePager = null;
	private int j = 0;
	/**
	 * 1-based page of the meal list. It is incremented before a load-more request and decremented
	 * when that request fails, is cancelled or returns a non-"1" code, so the next load-more
	 * retries the same page.
	 */
	private int pageIndex = 1;
	/**
	 * Set to true by toFilter and never cleared, so once a filter is chosen, every later refresh
	 * and load-more carries Filter.
	 */
	private boolean isFilter = false;
	private String Filter = "", Filter1 = "", Filter2 = "", Filter3 = "";
	// 定位相关
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Stay 0.0 until the first location callback, which is also what triggers the first meal
	 * request.
	 */
	private double lon, lat;// 经纬度
	private String mealURL;
	// 筛选list请求url
	private String quyuURL = "http://203.0.113.10:60003"
			+ "/zhsc/interface/dictionary?type=1";
	private String SecondquyuURL = "http://203.0.113.10:60003"
			+ "/zhsc/interface/dictionary?type=1001";
	private String foodTypeURL = "http://203.0.113.10:60003"
			+ "/zhsc/interface/dictionary?type=FOOD_TYPE";
	private String paixuURL = "http://203.0.113.10:60003"
			+ "/zhsc/interface/dictionary?type=DLC_SORT";
	private MealFilterListAdapter placeAdapter1, placeAdapter2,
			vegetableAdapter, sortAdapter;
	private ListView lv2;
	/**
	 * Records whether the first column was clicked in the current popup. It decides whether a
	 * second-column pick rebuilds Filter1 from both ids or appends circleId to the areaId restored
	 * when the popup opened.
	 */
	private boolean firstClassClickedQuyu;
	/**
	 * Index into quyuData of the last first-column choice; 0 is the placeholder entry.
	 */
	private int place1SelectedPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSlidingMenu calls setContentView, so it must run before any findViewById below.
		initSlidingMenu(savedInstanceState);
		mFloatView = (ImageButton) this.findViewById(R.id.float_bt);
		// Opens MealShowPublishActivity with TYPE "1" and the same title extra that filter4_click
		// sends.
		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MealActivity.this,
						MealShowPublishActivity.class);
				intent.putExtra("TYPE", "1");
				intent.putExtra("TITLE", "秀一秀");
				startActivity(intent);

			}

		});

		findViewById(R.id.btnAcount).setOnClickListener(this);
		findViewById(R.id.btnNav).setOnClickListener(this);
		findViewById(R.id.btnHome).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);

		mll = (LinearLayout) findViewById(R.id.meal_layout);
		menu1 = (LinearLayout) findViewById(R.id.filter1_tv);
		menu2 = (LinearLayout) findViewById(R.id.filter2_tv);
		menu3 = (LinearLayout) findViewById(R.id.filter3_tv);
		mtv1 = (TextView) findViewById(R.id.filter_tv1);
		mtv2 = (TextView) findViewById(R.id.filter_tv2);
		mtv3 = (TextView) findViewById(R.id.filter_tv3);

		mListView = (XListView) findViewById(R.id.ListView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);

		// The dialog is hidden by the getmeal or getQuyuSecond callbacks. The meal list is only
		// requested after a location fix arrives, while the three dictionary requests run at once
		// and fill their lists whenever they return.
		showProgressDialog("加载中");
		position();
		getquyu();
		getfoodType();
		getpaixu();
		initAdapter();
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		// 设置滑动菜单为左右模式
		getSlidingMenu().setMode(2);
		// 设置触摸屏幕的模式
		getSlidingMenu().setTouchModeAbove(1);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置淡入淡出的程度,范围为0.0f-1.0F
		getSlidingMenu().setFadeDegree(0.35f);
		// 关闭淡入淡出效果
		getSlidingMenu().setFadeEnabled(false);
		// Sets the main layout and the left menu frame, then puts a fragment into each menu frame.
		setContentView(R.layout.meal);
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.left_menu_frame,
						new LeftMenuFragment()).commit();
		// 因为设置了滑动菜单的滑动模式为左右模式，所以需要进行以下设置
		getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.right_menu_frame,
						new RightMenuFragment()).commit();
	}
	
	/**
	 * 动作栏按钮点击时触发
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button opens the right-hand (secondary) menu instead of navigating
		// up.
		switch (item.getItemId()) {
		case android.R.id.home:
			showSecondaryMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Requests mealURL, which the caller must have set, on the async helper and handles the reply
	 * in assist. An empty body on load-more shows a toast and stops the indicators. An empty body
	 * on refresh only shows a toast and still goes on to replace the list with the empty result.
	 */
	private void getmeal(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					JSONArray body = new JSONObject(result)
							.getJSONArray("body");

					// Only header code "1" updates the list; any other code leaves the data as it
					// is and stops the loading indicators.
					if ("1".equals(obj.getString("code"))) {
						if (body.length() == 0) {
							if (isLoadMore) {
								Toast.makeText(MealActivity.this, "已无更多数据",
										Toast.LENGTH_SHORT).show();
								onLoad();
								return;
							} else {
								Toast.makeText(MealActivity.this, "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
						}
						// On load-more the new page is appended to the list the adapter already
						// holds. On refresh the old list is cleared, then replaced by a new
						// object, which is why setData builds a new adapter.
						if (isLoadMore) {
							mealData.addAll(new Meal_home()
									.jsonString2EntityArray(result));
						} else {
							mealData.clear();
							mealData = new Meal_home()
									.jsonString2EntityArray(result);
						}

						setData(isLoadMore);
					} else {
						if (isLoadMore)
							pageIndex--;
						onLoad();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoadMore)
						pageIndex--;
					onLoad();
				}
			}

			@Override
			public void cancel() {
				// A cancelled request also returns pageIndex to the last page loaded and stops the
				// indicators.
				if (isLoadMore)
					pageIndex--;
				onLoad();
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(mealURL);
	}

	/**
	 * On refresh the adapter is recreated because mealData is a new object. On load-more the
	 * existing adapter already points at the appended list, so notifying it is enough.
	 */
	protected void setData(final boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new MealListAdapter(this, mealData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();

	}

	/**
	 * Example: pageIndex 1 and load-more gives pageIndex 2 and
	 * "...delicacy?pageIndex=2&pageSize=8&lon=..&lat=..". With a filter, Filter goes between the
	 * page parameters and lon. Refresh always asks for page 1 but leaves resetting pageIndex to
	 * onRefresh.
	 */
	private void loadData(final boolean isLoadMore) {
		if (isLoadMore) {
			pageIndex++;
			mealURL = "http://203.0.113.10:60003" + "/zhsc/interface/delicacy?pageIndex="
					+ pageIndex + "&pageSize=8&lon=" + lon + "&lat=" + lat;
			if (isFilter)
				mealURL = "http://203.0.113.10:60003"
						+ "/zhsc/interface/delicacy?pageSize=8&pageIndex="
						+ pageIndex + Filter + "&lon=" + lon + "&lat=" + lat;
		} else {
			mealURL = "http://203.0.113.10:60003" + "/zhsc/interface/delicacy?pageIndex="
					+ 1 + "&pageSize=8&lon=" + lon + "&lat=" + lat;
			if (isFilter)
				mealURL = "http://203.0.113.10:60003"
						+ "/zhsc/interface/delicacy?pageIndex=1&pageSize=8&pageIndex=1"
						+ Filter + "&lon=" + lon + "&lat=" + lat;
		}
		getmeal(isLoadMore);
		// The advert request is repeated on every refresh and load-more, not only the first.
		loadAdvert();
	}

	/**
	 * Fetches adverts of type 41. A "1" code replaces imagegg and updates the carousel; any other
	 * reply or error leaves it unchanged.
	 */
	private void loadAdvert() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {

						imagegg = new ImageGG().jsonString2EntityArray(result);
						setImageData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute("http://203.0.113.10:60003"
				+ "/zhsc/interface/newAdvert?type=41");
	}

	/**
	 * The first successful reply creates the pager and adds it once as a list header, sized by
	 * UnitConversion.pd2px from 180. Later replies only swap its images, so the header count stays
	 * stable for the item click offset.
	 */
	private void setImageData() {
		if (imagePager == null) {
			imagePager = new ScrollImagePager2(this, imagegg);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UnitConversion.pd2px(this,
							180));
			imagePager.setLayoutParams(lp);
			mListView.addHeaderView(imagePager);

		} else
			imagePager.resetImages(imagegg);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * loadData(false) already puts page 1 in the URL; resetting pageIndex afterwards makes the
	 * next load-more ask for page 2.
	 */
	@Override
	public void onRefresh() {
		loadData(false);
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
		case R.id.btnHome:
			// Home starts HomeActivity and finishes this activity rather than keeping it on the
			// back stack.
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnNav:
			showSecondaryMenu();
			break;
		case R.id.btnSearch:
			Intent intent2 = new Intent(this, SearchMealActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.activity_from_buttom_to_top,
					R.anim.activity_from_buttom_to_top);
			break;

		}

	}

	// 区域网络请求
	private void getquyu() {
		// Fetches the first-level dictionary for the first filter column. The placeholder is added
		// only when the code is "1", so a failed reply leaves the list, and the popup column,
		// empty.
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						quyuData.add(new MealFilter()
								.jsonString2Entity("{classId:1111,className:不限}"));
						quyuData.addAll(new MealFilter()
								.jsonString2EntityArray(result));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(quyuURL);
	}

	// 菜系网络请求
	private void getfoodType() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						foodTypeData.add(new MealFilter()
								.jsonString2Entity("{classId:1111,className:不限}"));
						foodTypeData.addAll(new MealFilter()
								.jsonString2EntityArray(result));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(foodTypeURL);
	}

	// 排序网络请求
	private void getpaixu() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						paixuData.add(new MealFilter()
								.jsonString2Entity("{classId:1111,className:不限}"));
						paixuData.addAll(new MealFilter()
								.jsonString2EntityArray(result));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(paixuURL);
	}

	/**
	 * Built once and reused by every popup opening, so selected positions kept by the adapters
	 * persist between openings.
	 */
	private void initAdapter() {
		placeAdapter1 = new MealFilterListAdapter(this, quyuData);
		placeAdapter2 = new MealFilterListAdapter(this, quyuSecondData);
		vegetableAdapter = new MealFilterListAdapter(this, foodTypeData);
		sortAdapter = new MealFilterListAdapter(this, paixuData);
	}

	/**
	 * Opens a two-column popup under menu1. Each opening reloads the second column. With no
	 * earlier first-column choice it requests quyuURL itself, so the second column lists the same
	 * entries as the first, without the placeholder. Otherwise it requests the type 1001 children
	 * of the chosen parent and restores Filter1 to that areaId.
	 */
	public void filter1_click(View view) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, layout, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		// 获取筛选一的listview
		ListView lv1 = (ListView) layout.findViewById(R.id.firstmenu);
		lv2 = (ListView) layout.findViewById(R.id.secondmenu);
		lv1.setAdapter(placeAdapter1);
		// 判断是否点击过请求第二列数据
		if (place1SelectedPosition == 0) {
			String quyuSecondURL = quyuURL;
			getQuyuSecond(quyuSecondURL);
		} else {
			String quyuSecondURL = SecondquyuURL
					+ "&parentId="
					+ quyuData.get(place1SelectedPosition)
							.getClassId();
			getQuyuSecond(quyuSecondURL);
		}
		if (place1SelectedPosition != 0)
			Filter1 = "&areaId=" + quyuData.get(place1SelectedPosition).getClassId();
		// Reset on each opening, so a second-column pick without a new first-column click appends
		// circleId to the restored areaId.
		firstClassClickedQuyu = false;
		// 第一列点击
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears the second-column selection and records the choice. The area filter is
				// not applied yet, because toFilter runs only for the placeholder or after a
				// second-column pick.
				placeAdapter2.setSelectedPosition(-1);
				placeAdapter1.setSelectedPosition(position);
				placeAdapter1.notifyDataSetChanged();
				view.setBackgroundColor(0xd9d9d9);
				Filter1 = "&areaId="
						+ quyuData.get(position).getClassId();
				place1SelectedPosition = position;
				firstClassClickedQuyu = true;
				// The placeholder clears the area filter and reloads at once, with no second-level
				// request.
				if (position == 0) {
					Filter1 = "";
					mtv1.setText(quyuData.get(position).getClassName()
							);
					mPop.dismiss();
					toFilter();
					return;
				}
				String quyuSecondURL = SecondquyuURL
						+ "&parentId="
						+ quyuData.get(position).getClassId();
				getQuyuSecond(quyuSecondURL);

			}

		});
		// 第二列点击
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				placeAdapter2.setSelectedPosition(position);
				mtv1.setText(quyuSecondData.get(position).getClassName()
						);
				mPop.dismiss();
				// Here the second column holds the first-level list without its placeholder, so
				// the index is shifted by one: second-column position 0 is quyuData index 1, the
				// same entry.
				if (place1SelectedPosition == 0) {
					Filter1 = "&areaId="
							+ quyuData.get(position + 1).getClassId();
				} else {
					// After a first-column click, Filter1 is rebuilt from both ids. Otherwise it
					// still holds the "&areaId=" set when the popup opened, and only circleId is
					// appended.
					if (firstClassClickedQuyu) {
						Filter1 = "&areaId="
								+ quyuData.get(place1SelectedPosition)
										.getClassId()
								+ "&circleId="
								+ quyuSecondData.get(position).getClassId();
					} else {
						Filter1 += "&circleId="
								+ quyuSecondData.get(position).getClassId();
					}
				}

				toFilter();

			}

		});

	}

	/**
	 * Loads second-column entries from url into the popup's lv2, which filter1_click must have set
	 * first. The new list is handed to placeAdapter2 through setListData because reassigning
	 * quyuSecondData alone would leave the adapter on the old list. An error or non-"1" code
	 * leaves the column as it was.
	 */
	private void getQuyuSecond(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						Log.v("MealActivity", "size = "+quyuSecondData.size()+".");
						quyuSecondData = new MealFilter()
								.jsonString2EntityArray(result);
						lv2.setAdapter(placeAdapter2);
						quyuSecondData = new MealFilter()
								.jsonString2EntityArray(result);
						placeAdapter2.setListData(quyuSecondData);
						placeAdapter2.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * Single-column popup for the food type filter. The placeholder clears Filter2; any other row
	 * sets foodTypeId to its classId, and the header label shows the chosen name.
	 */
	public void filter2_click(View view) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, layout, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(vegetableAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				vegetableAdapter.setSelectedPosition(position);
				vegetableAdapter.notifyDataSetChanged();
				mtv2.setText(foodTypeData.get(position).getClassName());
				mPop.dismiss();

				if (position == 0) {
					Filter2 = "";
				} else {
					Filter2 = "&foodTypeId="
							+ foodTypeData.get(position).getClassId();
				}
				toFilter();

			}

		});
	}

	/**
	 * Same popup layout as filter2_click, but backed by sortAdapter; a non-placeholder row sets
	 * orderstr to its classId.
	 */
	public void filter3_click(View view) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, layout, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu3, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(sortAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetChanged();
				mtv3.setText(paixuData.get(position).getClassName());
				mPop.dismiss();
				if (position == 0) {
					Filter3 = "";
				} else {
					Filter3 = "&orderstr="
							+ paixuData.get(position).getClassId();
				}
				toFilter();
			}

		});
	}

	/**
	 * Example: Filter1 "&areaId=5", Filter2 "" and Filter3 "&orderstr=2" give
	 * "...delicacy?pageIndex=1&pageSize=8&areaId=5&orderstr=2&lon=..&lat=..". The request is a
	 * refresh, so the list is replaced and the adapter rebuilt.
	 */
	private void toFilter() {
		pageIndex = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3;
		mealURL = "http://203.0.113.10:60003"
				+ "/zhsc/interface/delicacy?pageIndex=1&pageSize=8" + Filter
				+ "&lon=" + lon + "&lat=" + lat;
		getmeal(false);
		// The dialog is shown after the request starts and is hidden in getmeal's assist.
		showProgressDialog("加载中");

	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MealActivity.class);
		context.startActivity(intent);
	}

	// 获取手机经纬度
	public void position() {
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度定位模式
		option.setCoorType("bd09ll");// 坐标系
		option.setScanSpan(500);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		mLocationClient.requestLocation();
		mLocationClient.start();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 获取当前位置描述
			location.getAddrStr();
			lon = location.getLongitude();
			lat = location.getLatitude();
			loadData(false);
			mLocationClient.stop();
		}
	}

	/**
	 * 打开秀一秀列表
	 * 
	 * @param view
	 */

	public void filter4_click(View view) {
		Intent intent = new Intent(this, MealShowActivity.class);
		intent.putExtra("TYPE", "1");
		intent.putExtra("TITLE", "秀一秀");
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions count the header views, such as the advert pager, so they are
			// subtracted before indexing mealData; with two headers, position 2 maps to index 0.
			int count = ((XListView) parent).getHeaderViewsCount();
			BaseEntity entity = mealData.get(position - count);
			if (entity instanceof Meal_home) {
				Meal_home item = (Meal_home) entity;
				MealDetailActivity.actionStart(MealActivity.this, item, null);
			}
		}
	};

}

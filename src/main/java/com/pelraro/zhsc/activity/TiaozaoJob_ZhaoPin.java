/*
 * Shows a paged list of job postings fetched over HTTP, eight per request, with pull-to-refresh
 * and load-more through an XListView. Four popup menus build query fragments (Filter1 to Filter4),
 * and toFilter joins them onto the list URL and reloads from page 1. The page counter i and the
 * isFilter flag are shared by loadData, onLoadFailed, onRefresh and toFilter. Option lists for
 * three menus load once at creation, each starting with a "不限" row of classId 0. The job-type menu
 * needs zhiweiURL, which is only built after a second-level industry pick in the second menu.
 */
package com.pelraro.zhsc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.adapter.ZhaoPinListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.ZhaoPin;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoJob_ZhaoPin extends BaseActivity implements

XListView.IXListViewListener {
	private XListView mListView;
	private ZhaoPinListAdapter mAdapter;
	/**
	 * Replaced by a new list on each first-page load and appended to on load-more, so the adapter
	 * must be rebuilt after a replace.
	 */
	private List<ZhaoPin> zhaopinData = new ArrayList<ZhaoPin>();
	private LinearLayout menu1, menu2, menu3, menu4, mll;
	private TextView mtv1, mtv2, mtv3, mtv4;
	private List<Filter> quyuData = new ArrayList<Filter>();
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> hangyeData = new ArrayList<Filter>();
	private List<Filter> hangyeSecondData = new ArrayList<Filter>();
	private List<Filter> zhiweiData = new ArrayList<Filter>();
	private List<Filter> xinziData = new ArrayList<Filter>();
	/**
	 * Second-level industry request URL for the last first-level industry picked; zhiweiURL
	 * extends it.
	 */
	private String hangyeSecondURL;
	/**
	 * Set when a first-level area row is clicked in the current popup and reset each time that
	 * popup opens; it decides whether a second-level pick replaces Filter1 or extends it.
	 */
	private boolean _1stListClicked;
	private boolean _1stListClickedHangye;
	private ListView lv1;
	private ListView lv2;
	private View view1;
	/**
	 * Kept in a field only for the job-type popup, because the handler's click listener dismisses
	 * it after an asynchronous load; the other popups use local finals.
	 */
	private Popup mPop;
	/**
	 * One progress dialog is shown before four requests start, and every response handler hides
	 * it, so the first response to arrive closes it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaojob_zhaopin);
		mll = (LinearLayout) findViewById(R.id.tiaozaojob_zhaopin_layout);
		menu1 = (LinearLayout) findViewById(R.id.filter1_tv);
		menu2 = (LinearLayout) findViewById(R.id.filter2_tv);
		menu3 = (LinearLayout) findViewById(R.id.filter3_tv);
		menu4 = (LinearLayout) findViewById(R.id.filter4_tv);
		mtv1 = (TextView) findViewById(R.id.filter_tv1);
		mtv2 = (TextView) findViewById(R.id.filter_tv2);
		mtv3 = (TextView) findViewById(R.id.filter_tv3);
		mtv4 = (TextView) findViewById(R.id.filter_tv4);
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
	// Load-more is enabled from the start; each load-more asks for the next page through
	// onLoadMore.
	mListView.setPullLoadEnable(true);
		showProgressDialog("加载中");
		loadData(false);
		getquyu();
		gethangye();
		getxinzi();
	}

	private String zhaopinURL;

	/**
	 * A response whose header.code is "1" updates the list; any other code or a parse exception
	 * goes to onLoadFailed, which rolls the page counter back.
	 */
	private void getzhaopin(final boolean isLoadMore) {
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {

					JSONObject job = 	new JSONObject(
								result);
								String code = job
										.getJSONObject("header").getString(
												"code");
					if ("1".equals(code)) {
						if (isLoadMore) {
							zhaopinData.addAll(new ZhaoPin()
									.jsonString2EntityArray(result));
						} else {
							zhaopinData.clear();
							// The field now points at a new list that the old adapter does not
							// hold, which is why setData(false) builds a fresh adapter rather than
							// notifying.
							zhaopinData = new ZhaoPin()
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

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(zhaopinURL);
	}

	/**
	 * Page one gets a new adapter over the current list; load-more only notifies because items
	 * were appended to the list the adapter already holds.
	 */
	protected void setData(final boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new ZhaoPinListAdapter(this, zhaopinData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	/**
	 * Current page index, starting at 1; after two load-mores it is 3 and the request asks for
	 * pageIndex=3.
	 */
	private int i = 1;
	private boolean isFilter = false;

	/**
	 * Load-more increments i before building the URL; when a filter is active the joined Filter
	 * string follows the page index, e.g. i becoming 2 with Filter "&areaId=5" gives
	 * "...pageSize=8&pageIndex=2&areaId=5".
	 */
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			i++;
			zhaopinURL = "http://portal.example/interface/getTzInfoList.aspx?type=7&pageIndex="
					+ i + "&pageSize=8";
			if (isFilter) {
				zhaopinURL = "http://portal.example/interface/getTzInfoList.aspx?type=7&pageSize=8&pageIndex="
						+ i + Filter;
			}
		} else {
			zhaopinURL = "http://portal.example/interface/getTzInfoList.aspx?type=7&pageIndex=1&pageSize=8";
			if (isFilter) {
				zhaopinURL = "http://portal.example/interface/getTzInfoList.aspx?type=7&pageSize=8&pageIndex=1"
						+ Filter;
			}
		}

		getzhaopin(isLoadMore);

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * The i > 1 guard keeps the page at 1 or more; a failed load of page 3 returns i to 2, so the
	 * next load-more asks for page 3 again.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore && i > 1) {
			i--;
		}
		onLoad();
	}

	/**
	 * loadData(false) builds a page-one URL without reading i, so resetting i afterwards still
	 * takes effect; isFilter is left as is, so a refresh keeps the chosen filters.
	 */
	@Override
	public void onRefresh() {
		loadData(false);
		i = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	private String quyuURL = "http://portal.example/interface/codingFilterList.aspx?type=1";

	private void getquyu() {
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);

					JSONObject job = 	new JSONObject(
								result);
								String code = job
										.getJSONObject("header").getString(
												"code");
					if ("1".equals(code)) {
						// The "不限" row goes first, so position 0 in the menu means no restriction;
						// the list is not cleared because this runs once from onCreate.
						quyuData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						quyuData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(quyuURL);
	}

	private String hangyeURL = "http://portal.example/interface/codingFilterList.aspx?type=8";

	private void gethangye() {
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = 	new JSONObject(
								result);
								String code = job
										.getJSONObject("header").getString(
												"code");
					if ("1".equals(code)) {
						hangyeData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						hangyeData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(hangyeURL);
	}

	/**
	 * Stays null until a second-level industry row is picked in the second menu.
	 */
	private String zhiweiURL = null;

	private void getzhiwei(String url) {
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = 	new JSONObject(result);
					String code = job.getJSONObject("header").getString("code");
					if ("1".equals(code)) {
						// Cleared before refilling, so opening the job-type menu again does not
						// stack duplicate rows.
						zhiweiData.clear();
						zhiweiData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						zhiweiData.addAll(new Filter().jsonString2EntityArray(result));
						String flag="1";
						Message msg=Message.obtain();
						msg.obj=flag;
						// The list is bound through the handler with a Message whose obj is "1",
						// which handleMessage checks before touching view1.
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(url);
	}
	// fills the job-type popup once its list has been loaded
	Handler handler= new Handler(){
		public void handleMessage(android.os.Message msg) {
			String data=(String) msg.obj;
			if(data.equals("1")){
			 // view1 is the layout inflated by the most recent filter3_click, so the list bound
			 // here is the one in the popup now showing.
			 lv1=(ListView) view1.findViewById(R.id.listview);
				lv1.setAdapter(new FilterListAdapter(TiaozaoJob_ZhaoPin.this,
						zhiweiData));
				lv1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mtv3.setText(zhiweiData.get(position).getClassName());

						mPop.dismiss();
						// Replaces any earlier job-type fragment rather than appending to it.
						Filter3 = "&jobTypeId="
								+ zhiweiData.get(position).getClassId();
						toFilter();
					}
				});
			}
		};
	};
	private void getxinzi() {
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = 	new JSONObject(
								result);
								String code = job
										.getJSONObject("header").getString(
												"code");
					if ("1".equals(code)) {
						xinziData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						xinziData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(xinziURL);
	}

	private String xinziURL = "http://portal.example/interface/codingFilterList.aspx?type=7";

	/**
	 * Opens a two-column area popup as wide as the main layout and half its height, dropped below
	 * the first menu.
	 */
	public void filter1_click(View view) {

		LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, root, R.id.filter_layout1, mll.getWidth(),
				mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		
		ListView lv1 = (ListView) root.findViewById(R.id.firstmenu);
		// Stored in the field so getQuyuSecond can capture which second column to fill.
		lv2 = (ListView) root.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		// Until quyuData has loaded the popup stays empty. The second column
		// starts with the children of the "不限" entry.
		if (!quyuData.isEmpty()) {
			getQuyuSecond(quyuURL + "&subClassId=" + quyuData.get(0).getClassId());
		}
		_1stListClicked = false;
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				// Clears the column background and highlights only the clicked row.
				view.setBackgroundColor(0xffb2b2b2);
				Filter1 = "&areaId=" + quyuData.get(position).getClassId();
				_1stListClicked = true;
				// Row 0, the "不限" row, clears the area filter and closes the popup at once; any
				// other row loads its children into the second column and leaves the popup open.
				if (position == 0) {
					Filter1 = "";
					mtv1.setText(quyuData.get(position).getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					String quyuSecondURL = quyuURL + "&subClassId="
							+ quyuData.get(position).getClassId();
					getQuyuSecond(quyuSecondURL);
				}
			}
		});
		lv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				mtv1.setText(quyuSecondData.get(position).getClassName());
				mPop.dismiss();
				// Without a first-level click, the area id comes from the first-level entry one
				// past the clicked row, so row 0 uses quyuData.get(1); otherwise a circleId is
				// appended to the area already chosen.
				if (!_1stListClicked) {
					Filter1 = "&areaId="
							+ quyuData.get(position + 1).getClassId();
				} else {
					Filter1 = Filter1
							+ "&circleId="
							+ quyuSecondData.get(position).getClassId();
				}
				toFilter();
			}
		});
	}

	private void getQuyuSecond(String url) {
		// Captured when the request starts, so the response fills the column it was asked for even
		// if another popup has since reset lv2.
		final ListView target = lv2;
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = 	new JSONObject(result);
					String code = job.getJSONObject("header").getString("code");
					if ("1".equals(code)) {
						// Replaced whole with no "不限" row, so second-column positions map straight
						// onto the server's entries.
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						target.setAdapter(new FilterListAdapter(
								TiaozaoJob_ZhaoPin.this, quyuSecondData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(url);
	}

	/**
	 * Works like the area popup but with industry ids; the second column's picks also prepare the
	 * job-type URL.
	 */
	public void filter2_click(View view) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, root, R.id.filter_layout1, mll.getWidth(),
				mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		
		ListView lv1 = (ListView) root.findViewById(R.id.firstmenu);
		lv2 = (ListView) root.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, hangyeData));
		// Skipped until hangyeData has loaded; the first-level industry URL is kept in hangyeSecondURL
		// so zhiweiURL can extend it.
		if (!hangyeData.isEmpty()) {
			getHangyeSecond(hangyeURL + "&subClassId="
					+ hangyeData.get(0).getClassId());
			hangyeSecondURL = hangyeURL + "&subClassId="
					+ hangyeData.get(0).getClassId();
		}
		// Filter2 is only set once an item is clicked and toFilter() runs.
		_1stListClickedHangye = false;
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				Filter2 = "&industryId=" + hangyeData.get(position).getClassId();
				_1stListClickedHangye = true;
				if (position == 0) {
					Filter2 = "";
					mtv2.setText(hangyeData.get(position).getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					// Kept so a later second-level pick can build zhiweiURL from the first-level
					// industry it belongs to.
					hangyeSecondURL = hangyeURL + "&subClassId="
							+ hangyeData.get(position).getClassId();
					getHangyeSecond(hangyeSecondURL);
				}

			}
		});
		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				System.out.println(hangyeSecondData.get(position)
						.getClassName());
				mtv2.setText(hangyeSecondData.get(position).getClassName());
				mPop.dismiss();
				if (!_1stListClickedHangye) {
					// Same rule as the area menu: without a first-level click, row n takes
					// first-level industry entry n + 1.
					Filter2 = "&industryId="
							+ hangyeData.get(position + 1).getClassId();
				} else {
					Filter2 = Filter2
							+ "&nextIndustryId="
							+ hangyeSecondData.get(position).getClassId();

				}
				toFilter();
				// Built after toFilter has already run, so it only affects the next opening of the
				// job-type menu, adding thirdClassId to the second-level industry URL.
				zhiweiURL = hangyeSecondURL
						+ "&thirdClassId="
						+ hangyeSecondData
								.get(position)
								.getClassId();
			}

		
		});
	}
	private void getHangyeSecond(String url) {
		final ListView target = lv2;
		AsyncHttpAssistant task = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = 	new JSONObject(result);
					String code = job.getJSONObject("header").getString("code");
					if ("1".equals(code)) {
						hangyeSecondData = new Filter()
								.jsonString2EntityArray(result);
						target.setAdapter(new FilterListAdapter(
								TiaozaoJob_ZhaoPin.this, hangyeSecondData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(task);
		taskHelper.execute(url);
	}

	/**
	 * The job-type request starts before the popup is inflated; when it succeeds, the handler
	 * binds the list inside view1. With no industry picked yet, no request is made and the popup
	 * stays empty.
	 */
	public void filter3_click(View view) {
		if (zhiweiURL != null) {
			getzhiwei(zhiweiURL);
		}
		// view1 and mPop go into fields because the handler and its click listener need them after
		// this method returns.
		view1 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout2, null);
		 mPop = new Popup(this, view1, R.id.
				filter_layout2, mll.getWidth(), mll.getHeight() / 2, 1.0F);
	mPop.showAsDropDown(menu3, 5, 1);
		mPop.update();
		
	}

	/**
	 * Single-column salary popup; the data comes from the list getxinzi loaded at creation.
	 */
	public void filter4_click(View view) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, root, R.id.filter_layout2, mll.getWidth(),
				mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu4, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) root.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(
				this, xinziData));
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mtv4.setText(xinziData.get(position).getClassName());
				mPop.dismiss();
				// Row 0 is the "不限" row with classId 0, so it sends "&salary=0" instead of
				// clearing the fragment as the area and industry menus do.
				Filter4 = "&salary=" + xinziData.get(position).getClassId();
				toFilter();
				
				
			}
		});
	}

	/**
	 * Each fragment is empty or starts with "&", so plain concatenation in toFilter forms valid
	 * query parameters.
	 */
	private String Filter1 = "";
	private String Filter2 = "";
	private String Filter3 = "";
	private String Filter4 = "";
	private String Filter = "";

	/**
	 * Restarts at page 1 and sets isFilter so later load-mores keep the filter; e.g. Filter1
	 * "&areaId=3" and Filter4 "&salary=2" end the URL with "pageIndex=1&areaId=3&salary=2". The
	 * progress dialog opens after the request has been sent.
	 */
	private void toFilter() {
		i = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3 + Filter4;
		zhaopinURL = "http://portal.example/interface/getTzInfoList.aspx?type=7&pageSize=8&pageIndex=1"
				+ Filter;
		getzhaopin(false);
		showProgressDialog("加载中");

	}
	private OnItemClickListener ListItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {// view,need -1

			// List positions run one ahead of zhaopinData, so row 1 opens item 0; only
			// CommonEntity items open the detail screen.
			BaseEntity entity = zhaopinData.get(position - 1);
			if (entity instanceof CommonEntity) {
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoJob_ZhaoPin.this, item);
			}

		}
	};
}

/*
 * Shows a paged list of for-sale listings, eight per page, fetched from a remote listing service,
 * with pull-to-refresh, load-more and four drop-down filters. onCreate loads page 1 and also
 * starts loading the four filter option lists. Each filter popup reads its option list, and a
 * choice stores a query fragment in Filter1 to Filter4. toFilter joins those fragments into
 * Filter, sets isFilter and reloads page 1; from then on loadData appends Filter to every page
 * URL. getchuzu parses each response into chushouData, replacing it on refresh and appending on
 * load-more, and setData pushes it to the list.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.ChuShouListAdapter;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.Sale_home;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoSale_ChuShou extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Listings shown in the list. A first-page load replaces this with a new list object and
	 * load-more grows it in place, so the adapter must be rebuilt whenever the reference changes.
	 */
	private List<Sale_home> chushouData = new ArrayList<Sale_home>();
	/**
	 * Option lists for the four filters. Each is filled by its loader with a classId 0 entry
	 * first, followed by the server's entries, and stays empty if the request fails or the header
	 * code is not 1.
	 */
	private List<Filter> quyuData = new ArrayList<Filter>();
	/**
	 * Second-level area options for the first-level area currently chosen; getQuyuSecond replaces
	 * the whole list.
	 */
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> zongjiaData = new ArrayList<Filter>();
	private List<Filter> mianjiData = new ArrayList<Filter>();
	private List<Filter> tingshiData = new ArrayList<Filter>();

	/**
	 * True once a first-level area row was tapped in the current area popup, and it decides how a
	 * second-level tap builds Filter1. filter1_click resets it to false each time the popup opens.
	 */
	private boolean _1stListClicked;
	/**
	 * Page last requested, starting at 1; the load-more URL uses this value after it is
	 * incremented.
	 */
	private int pageIndex = 1;
	/**
	 * Set by toFilter and never cleared here, so once any filter is chosen, every later refresh
	 * and load-more carries Filter.
	 */
	private boolean isFilter = false;
	private String chushouURL;
	private ChuShouListAdapter mAdapter;
	/**
	 * Second-level list of the most recently opened area popup, kept as a field so getQuyuSecond
	 * can set its adapter when the response arrives.
	 */
	private ListView lv2;

	/**
	 * Filter1 to Filter4 hold the fragments for areaId/circleId, price, acreage and houseTypeId;
	 * Filter is their concatenation in that order. An empty fragment adds nothing to the URL.
	 */
	private String Filter = "", Filter1 = "", Filter2 = "", Filter3 = "",
			Filter4 = "";
	/**
	 * Each URL fetches one filter's option list, chosen by type; the area URL also takes
	 * subClassId to fetch second-level entries.
	 */
	private String quyuURL = "http://listings.example/interface/codingFilterList.aspx?type=1";
	private String zongjiaURL = "http://listings.example/interface/codingFilterList.aspx?type=2";
	private String mianjiURL = "http://listings.example/interface/codingFilterList.aspx?type=4";
	private String tingshiURL = "http://listings.example/interface/codingFilterList.aspx?type=3";
	private LinearLayout mll, menu1, menu2, menu3, menu4;
	private TextView mtv1, mtv2, mtv3, mtv4;

	private XListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaosale_chushou);
		mll = (LinearLayout) findViewById(R.id.tiaozaosale_chushou_layout);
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
		// Enables the load-more gesture that calls onLoadMore.
		mListView.setPullLoadEnable(true);
		// Each of the five requests started here calls hideProgressDialog, so the first response
		// to arrive dismisses the dialog.
		showProgressDialog("加载中");
		loadData(false);

		getquyu();
		getzongjia();
		getmianji();
		gettingshi();
	}

	/**
	 * Fetches chushouURL, which the caller must set first, and applies the result; isLoadMore
	 * decides whether the parsed page is appended or replaces the list.
	 */
	private void getchuzu(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getJSONObject("header").getString(
							"code");
					// Any other code leaves the list untouched and only stops the refresh and
					// load-more indicators.
					if ("1".equals(code)) {
						if (isLoadMore) {
							chushouData
									.addAll(new Sale_home()
											.jsonString2EntityArray(result));
						} else {
							// The cleared list is then dropped for a freshly parsed one, so the
							// existing adapter no longer refers to chushouData; this is why
							// setData(false) builds a new adapter.
							chushouData.clear();
							chushouData = new Sale_home()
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
		taskHelper.execute(chushouURL);
	}

	/**
	 * On a first-page load, a new adapter wraps the new chushouData list. On load-more the list
	 * was extended in place, so a change notification is enough. Both paths stop the list
	 * indicators.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new ChuShouListAdapter(
					TiaozaoSale_ChuShou.this, chushouData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	/**
	 * Builds chushouURL for page 1 or for the next page, adding Filter when isFilter is set, then
	 * starts the request. For example, after two load-mores with Filter "&price=3", the URL ends
	 * with pageSize=8&pageIndex=3&price=3.
	 */
	private void loadData(boolean isLoadMore) {
		// pageIndex moves forward before the request is made and moves back if that load-more fails.
		if (isLoadMore) {
			pageIndex += 1;
			chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=1&pageIndex="
					+ pageIndex + "&pageSize=8";
			if (isFilter) {
				chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=1&pageSize=8&pageIndex="
						+ pageIndex + Filter;
			}
		} else {
			chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=1&pageIndex=1&pageSize=8";
			if (isFilter) {
				chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=1&pageSize=8&pageIndex=1"
						+ Filter;
			}
		}
		getchuzu(isLoadMore);
	}

	/**
	 * Undoes the increment for a failed load-more and never goes below 1. For example, a failed
	 * request for page 3 leaves pageIndex at 2, so the next load-more asks for page 3 again.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore && pageIndex > 1) {
			pageIndex -= 1;
		}
		onLoad();
	}

	/**
	 * Stops both indicators whichever one is active.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// loadData(false) always requests page 1 on its own; the reset after it makes the next
		// load-more ask for page 2.
		loadData(false);
		pageIndex = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	/**
	 * Fills quyuData with a classId 0 entry followed by the server's area entries. The list is
	 * appended to rather than cleared, and a failure leaves it empty, so the area popup then shows
	 * no rows.
	 */
	private void getquyu() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getJSONObject("header").getString(
							"code");
					if ("1".equals(code)) {
						// The prepended entry sits at index 0 and server entries start at index 1,
						// which the lv2 handler in filter1_click relies on.
						quyuData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						quyuData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(quyuURL);
	}

	/**
	 * Same pattern as getquyu, filling zongjiaData for the price popup.
	 */
	private void getzongjia() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getJSONObject("header").getString(
							"code");
					if ("1".equals(code)) {
						zongjiaData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						zongjiaData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(zongjiaURL);
	}

	/**
	 * Same pattern as getquyu, filling mianjiData for the acreage popup.
	 */
	private void getmianji() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getJSONObject("header").getString(
							"code");
					if ("1".equals(code)) {
						mianjiData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						mianjiData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(mianjiURL);
	}

	/**
	 * Same pattern as getquyu, filling tingshiData for the house-type popup.
	 */
	private void gettingshi() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getJSONObject("header").getString(
							"code");
					if ("1".equals(code)) {
						tingshiData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						tingshiData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(tingshiURL);
	}

	/**
	 * Opens the two-level area popup. The second list first shows the sub-entries for the classId
	 * 0 entry. Tapping a first-level row either clears the area filter (row 0) or loads that row's
	 * sub-entries into lv2. Tapping a second-level row sets the final area filter and reloads.
	 */
	public void filter1_click(View view) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout1, null);
		// The popup is as wide as mll and half its height, anchored to menu1.
		final Popup mPop = new Popup(this, contentView, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) contentView.findViewById(R.id.firstmenu);
		lv2 = (ListView) contentView.findViewById(R.id.secondmenu);

		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		// Skipped while getquyu has not filled quyuData. Index 0 is the prepended entry with
		// classId 0.
		if (!quyuData.isEmpty()) {
			getQuyuSecond(quyuURL + "&subClassId=" + quyuData.get(0).getClassId());
		}
		_1stListClicked = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Filter1 is set before the branch so that a later second-level tap can append
				// circleId to this areaId; row 0 then overwrites it with an empty string.
				Filter1 = "&areaId=" + quyuData.get(position).getClassId();
				_1stListClicked = true;
				if (position == 0) {
					Filter1 = "";
					mtv1.setText(quyuData.get(position).getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					String quyuSecondURL = quyuURL
							+ "&subClassId="
							+ quyuData.get(position).getClassId();
					getQuyuSecond(quyuSecondURL);
				}
			}
		});

		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mtv1.setText(quyuSecondData.get(position).getClassName());
				mPop.dismiss();
				// Without a first-level tap, lv2 still shows the list loaded for entry 0, and row
				// n is mapped to quyuData entry n+1; for example, second-level row 0 gives the
				// areaId of quyuData[1]. After a first-level tap, the chosen row's circleId is
				// appended to that area's areaId.
				if (!_1stListClicked) {
					Filter1 = "&areaId="
							+ quyuData.get(position + 1).getClassId();
				} else {
					Filter1 += "&circleId="
							+ quyuSecondData.get(position).getClassId();
				}
				toFilter();
			}
		});
	}

	/**
	 * Replaces quyuSecondData and the adapter of the current lv2 with the entries at url; on
	 * failure lv2 keeps its previous rows.
	 */
	private void getQuyuSecond(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getJSONObject("header").getString(
							"code");
					if ("1".equals(code)) {
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(
								TiaozaoSale_ChuShou.this, quyuSecondData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * Single-list price popup. Every tap, including row 0, sets Filter2 from that row's classId
	 * and reloads through toFilter.
	 */
	public void filter2_click(View view) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, contentView, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) contentView.findViewById(R.id.listview);

		lv1.setAdapter(new FilterListAdapter(this, zongjiaData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(zongjiaData.get(position).getClassName());
				mtv2.setText(zongjiaData.get(position).getClassName());
				mPop.dismiss();
				// Row 0 yields "&price=0" rather than an empty fragment, unlike row 0 of the area
				// filter.
				Filter2 = "&price=" + zongjiaData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Same layout and flow as filter2_click, listing mianjiData and setting Filter3.
	 */
	public void filter3_click(View view) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, contentView, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu3, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) contentView.findViewById(R.id.listview);

		lv1.setAdapter(new FilterListAdapter(this, mianjiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(mianjiData.get(position).getClassName());
				mtv3.setText(mianjiData.get(position).getClassName());
				mPop.dismiss();
				Filter3 = "&acreage=" + mianjiData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Same layout and flow as filter2_click, listing tingshiData and setting Filter4.
	 */
	public void filter4_click(View view) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, contentView, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu4, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) contentView.findViewById(R.id.listview);

		lv1.setAdapter(new FilterListAdapter(this, tingshiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(tingshiData.get(position).getClassName());
				mtv4.setText(tingshiData.get(position).getClassName());
				mPop.dismiss();
				Filter4 = "&houseTypeId="
						+ tingshiData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Opens the detail screen for a tapped listing. The row position is one ahead of the data
	 * index, so row 1 maps to chushouData[0]; entries that are not CommonEntity are ignored.
	 */
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BaseEntity entity = chushouData.get(position - 1);
			if (entity instanceof CommonEntity) {
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoSale_ChuShou.this,
						item);
			}
		}
	};

	/**
	 * Applies the current filter fragments starting from page 1. It resets pageIndex, sets
	 * isFilter so later loads keep the fragments, and replaces the list with the filtered first
	 * page. For example, Filter1 "&areaId=5" and Filter2 "&price=2" give a URL ending
	 * pageIndex=1&areaId=5&price=2.
	 */
	private void toFilter() {
		pageIndex = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3 + Filter4;
		chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=1&pageSize=8&pageIndex=1"
				+ Filter;
		getchuzu(false);
		showProgressDialog("加载中");
	}
}

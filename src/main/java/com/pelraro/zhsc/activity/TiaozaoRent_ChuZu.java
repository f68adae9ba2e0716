/*
 * Shows a paged list of rental listings fetched from a listings server and lets the user narrow it
 * with four dropdown filters. onCreate starts the first page request plus four requests that fill
 * the filter option lists, and each response arrives through an AsyncHttpAssistant callback.
 * Paging goes through loadData, which builds chuzuURL from the page counter i and, once isFilter
 * is set, the joined Filter string. getchuzu then fetches the page and either replaces or appends
 * to rentData. Picking a filter option stores a query fragment in one of Filter1 to Filter4, and
 * toFilter joins them and reloads from page 1.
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
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.adapter.RentListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.ChuZu;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoRent_ChuZu extends BaseActivity implements XListView.IXListViewListener {

	private XListView mListView;
	private RentListAdapter mAdapter;
	/**
	 * Backs the list adapter and the item click handler. A first-page load replaces this list
	 * object and a new adapter is built for it, while later pages append to the same object so
	 * notifyDataSetChanged sees them.
	 */
	private List<ChuZu> rentData = new ArrayList<ChuZu>();
	/**
	 * Area options. Once loaded, index 0 is a placeholder with classId 0 and the server's entries
	 * follow it.
	 */
	private List<Filter> quyuData = new ArrayList<Filter>();
	/**
	 * Sub-options of the area chosen in the area popup, replaced on each getQuyuSecond response.
	 */
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> zujinData = new ArrayList<Filter>();
	private List<Filter> fangshiData = new ArrayList<Filter>();
	private List<Filter> tingshiData = new ArrayList<Filter>();
	private TextView mtv1, mtv2, mtv3, mtv4;
	private LinearLayout menu1, menu2, menu3, menu4, mll;
	/**
	 * Current page index, starting at 1. It is raised before a load-more request, lowered again if
	 * that request fails, and reset to 1 on refresh and on a new filter choice.
	 */
	private int i = 1;
	/**
	 * Stays false until the first filter choice, after which every page URL carries the Filter
	 * suffix.
	 */
	private boolean isFilter = false;
	private String chuzuURL;
	/**
	 * Filter1 to Filter4 each hold one query fragment such as "&rent=2" or are empty, and Filter
	 * is their joined form read by loadData.
	 */
	private String Filter = "", Filter1 = "", Filter2 = "", Filter3 = "",
			Filter4 = "";
	private String quyuURL = "http://listings.example/interface/codingFilterList.aspx?type=1";
	private String zujinURL = "http://listings.example/interface/codingFilterList.aspx?type=5";
	private String fangshiURL = "http://listings.example/interface/codingFilterList.aspx?type=6";
	private String tingshiURL = "http://listings.example/interface/codingFilterList.aspx?type=3";
	/**
	 * True once a row of the first area list was picked in the current popup; tells the second
	 * list's handler whether Filter1 already holds an areaId.
	 */
	private boolean _1stListClicked;
	/**
	 * Kept as a field so getQuyuSecond's callback can set the adapter on the second list of the
	 * popup that is currently open.
	 */
	private ListView lv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaorent_chuzu);
		mll = (LinearLayout) findViewById(R.id.tiaozaoren_chuzu_layout);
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
		mListView.setPullLoadEnable(true);

		// Each of the five requests started below calls hideProgressDialog, so whichever response
		// arrives first hides this dialog.
		showProgressDialog("加载中");
		// The filter option lists load in parallel with the first page, so a popup opened before
		// its request answers shows an empty list.
		loadData(false);
		getquyu();
		getzujin();
		getfangshi();
		gettingshi();
	}

	private void getchuzu(final boolean isLoadMore) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getJSONObject("header")
							.getString("code");
					// Only code "1" counts as success. Any other code or a parse error leaves the
					// list unchanged and goes through onLoadFailed().
					if ("1".equals(code)) {

						// Load-more appends to the existing list. A first page replaces rentData
						// with a fresh list object, and setData then builds a new adapter for it.
						if (isLoadMore) {
							rentData.addAll(new ChuZu()
									.jsonString2EntityArray(result));
						} else {
							rentData.clear();
							rentData = new ChuZu()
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
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(new String[] { chuzuURL });
	}

	/**
	 * A first-page load needs a new adapter because rentData now refers to a new list. On
	 * load-more, the adapter's own list was changed in place.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new RentListAdapter(this, rentData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	private void loadData(boolean isLoadMore) {
		// Example: with i at 2 and Filter "&areaId=5", a load-more sets i to 3 and requests
		// ...pageSize=8&pageIndex=3&areaId=5.
		if (isLoadMore) {
			i++;
			chuzuURL = "http://listings.example/interface/"
					+ "getTzInfoList.aspx?type=3&pageIndex=" + i + "&pageSize=8";
			if (isFilter) {
				chuzuURL = "http://listings.example/interface/"
						+ "getTzInfoList.aspx?type=3&pageSize=8&pageIndex="
						+ i + Filter;
			}
		} else {
			chuzuURL = "http://listings.example/interface/getTzInfoList.aspx?type=3&pageIndex=1&pageSize=8";
			if (isFilter) {
				chuzuURL = "http://listings.example/interface/"
						+ "getTzInfoList.aspx?type=3&pageSize=8&pageIndex=1"
						+ Filter;
			}
		}
		getchuzu(isLoadMore);

	}

	/**
	 * Ends both the pull-down and the pull-up indicator, whichever one started the request.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void onLoadFailed(boolean isLoadMore) {
		// Undoes the increment from loadData so the next load-more asks for the same page again.
		// The i > 1 check keeps the counter at 1 or more.
		if (isLoadMore && i > 1) {
			i--;
		}
		onLoad();
	}

	@Override
	public void onRefresh() {
		loadData(false);
		// loadData(false) has already built the page 1 URL, so resetting i here only affects the
		// next load-more, which will then ask for page 2.
		i = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position is one higher than the rentData index, so row 1 opens entry 0.
			// Only entries that are CommonEntity open the detail screen.
			BaseEntity entity = rentData.get(position - 1);
			if (entity instanceof CommonEntity) {
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoRent_ChuZu.this, item);
			}
		}
	};

	private void getquyu() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					String code = json.getJSONObject("header")
							.getString("code");

					// The placeholder is added only on success, so a failed request leaves
					// quyuData empty and the area popup shows no rows.
					if ("1".equals(code)) {
						quyuData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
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
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(new String[] { quyuURL });
	}

	private void getzujin() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					String code = json.getJSONObject("header")
							.getString("code");

					if ("1".equals(code)) {
						// Same shape as the area list: a placeholder with classId 0 first, then
						// the server's rent options.
						zujinData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						zujinData.addAll(new Filter().jsonString2EntityArray(result));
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
		taskHelper.execute(new String[] { zujinURL });
	}

	private void getfangshi() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					String code = json.getJSONObject("header")
							.getString("code");

					if ("1".equals(code)) {
						// Same pattern for the rent-way options.
						fangshiData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						fangshiData.addAll(new Filter().jsonString2EntityArray(result));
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
		taskHelper.execute(new String[] { fangshiURL });
	}

	private void gettingshi() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					String code = json.getJSONObject("header")
							.getString("code");

					if ("1".equals(code)) {
						// Same pattern for the house-type options.
						tingshiData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						tingshiData.addAll(new Filter().jsonString2EntityArray(result));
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
		taskHelper.execute(new String[] { tingshiURL });
	}

	public void filter1_click(View view) { // 区域

		LinearLayout menuView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, menuView, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) menuView.findViewById(R.id.firstmenu);
		lv2 = (ListView) menuView.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		// Skipped until the area list has loaded. At first the second list shows children of the
		// placeholder entry (classId 0).
		if (!quyuData.isEmpty()) {
			String quyuSecondURL = quyuURL + "&subClassId="
					+ quyuData.get(0).getClassId();
			getQuyuSecond(quyuSecondURL);
		}
		// Reset on every opening, so a sub-list pick made without an area pick in this popup takes
		// the branch that derives the areaId from the row position.
		_1stListClicked = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Set before the position check so a later sub-list pick can append &circleId to
				// it. Position 0 then clears it, because the placeholder stands for no area
				// restriction.
				Filter1 = "&areaId=" + quyuData.get(position).getClassId();
				_1stListClicked = true;
				if (position == 0) {
					Filter1 = "";
					mtv1.setText(quyuData.get(position).getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					// Any row other than the placeholder keeps the popup open and loads that
					// area's sub-list into lv2.
					String quyuSecondURL = quyuURL + "&subClassId="
							+ quyuData.get(position).getClassId();
					getQuyuSecond(quyuSecondURL);
				}
			}
		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mtv1.setText(quyuSecondData.get(position).getClassName());
				mPop.dismiss();
				// Without an area pick, the row position plus one indexes quyuData past the
				// placeholder, so row 0 gives the areaId of quyuData entry 1. With an area pick,
				// the chosen row's circleId is appended to the Filter1 set by the area click.
				if (!_1stListClicked) {
					Filter1 = "&areaId="
							+ quyuData.get(position + 1).getClassId();
				} else {
					Filter1 = Filter1 + "&circleId="
							+ quyuSecondData.get(position).getClassId();
				}
				toFilter();
			}
		});
	}

	private void getQuyuSecond(String quyuSecondURL) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					String code = json.getJSONObject("header")
							.getString("code");

					if ("1".equals(code)) {
						// Replaced rather than appended, so the sub-list always matches the most
						// recent area request to answer.
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(
								TiaozaoRent_ChuZu.this, quyuSecondData));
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
		taskHelper.execute(new String[] { quyuSecondURL });
	}

	// //////////////////////////////过滤
	public void filter2_click(View view) {
		LinearLayout menuView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, menuView, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) menuView.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(this, zujinData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println(zujinData.get(position).getClassName());
				mtv2.setText(zujinData.get(position).getClassName());
				mPop.dismiss();
				// Unlike the area list, picking the placeholder here sends its classId 0 as
				// "&rent=0" rather than clearing Filter2.
				Filter2 = "&rent=" + zujinData.get(position).getClassId();
				toFilter();
			}
		});
	}

	public void filter3_click(View view) {
		LinearLayout menuView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, menuView, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu3, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) menuView.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(this, fangshiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println(fangshiData.get(position).getClassName());
				mtv3.setText(fangshiData.get(position).getClassName());
				mPop.dismiss();
				// Same rule as Filter2: the placeholder row yields "&rentWayId=0".
				Filter3 = "&rentWayId=" + fangshiData.get(position).getClassId();
				toFilter();
			}
		});
	}

	public void filter4_click(View view) {
		LinearLayout menuView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, menuView, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1.0F);
		mPop.showAsDropDown(menu4, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) menuView.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(this, tingshiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println(tingshiData.get(position).getClassName());
				mtv4.setText(tingshiData.get(position).getClassName());
				mPop.dismiss();
				// Same rule again: the placeholder row yields "&houseTypeId=0".
				Filter4 = "&houseTypeId=" + tingshiData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Starts a fresh first-page load with all four fragments. For example, Filter1 "&areaId=5" and
	 * Filter3 "&rentWayId=2" give ...pageIndex=1&areaId=5&rentWayId=2. Setting isFilter makes
	 * later load-more pages keep the same suffix.
	 */
	private void toFilter() {
		i = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3 + Filter4;
		chuzuURL = "http://listings.example/interface/"
				+ "getTzInfoList.aspx?type=3&pageSize=8&pageIndex=1" + Filter;
		getchuzu(false);
		// The dialog is shown after the request starts, and getchuzu's callback hides it when the
		// response arrives.
		showProgressDialog("加载中");
	}
}

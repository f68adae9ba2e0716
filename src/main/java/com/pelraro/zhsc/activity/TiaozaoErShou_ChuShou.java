/*
 * Shows a paged, pull-to-refresh list of second-hand sale listings fetched over HTTP, with three
 * dropdown filter menus that narrow it. onCreate requests the first page and starts three requests
 * that fill the filter option lists; each reply is used only when its header code is "1". The page
 * counter i, the fragments Filter1 to Filter3, their joined form Filter, and isFilter are shared
 * by loadData, toFilter and the click handlers, so every later page request carries the last
 * chosen filters. Picking a filter restarts at page 1 and replaces the list, while pulling up
 * appends the next page of 8.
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
import com.pelraro.zhsc.adapter.ErShouChushouListAdapter;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ErShou_CS;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoErShou_ChuShou extends BaseActivity implements
		XListView.IXListViewListener {

	private LinearLayout menu1, menu2, menu3;
	private TextView mtv1, mtv2, mtv3;
	private LinearLayout mll;
	private XListView mListView;
	private ErShouChushouListAdapter mAdapter;
	/**
	 * Backs the listing adapter; a refresh replaces this reference with a new list, which is why
	 * setData then builds a new adapter instead of notifying the old one.
	 */
	private List<ErShou_CS> chushouData = new ArrayList<ErShou_CS>();
	private List<Filter> quyuData = new ArrayList<Filter>();
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> zhongleiData = new ArrayList<Filter>();
	private List<Filter> zhongleiSecondData = new ArrayList<Filter>();
	private List<Filter> zhuangkuangData = new ArrayList<Filter>();
	private String chushouURL;
	/**
	 * Current page number, starting at 1; raised before a load-more request and lowered again if
	 * that request fails.
	 */
	private int i = 1;

	/**
	 * Once toFilter sets this it stays true, so every later refresh and load-more appends Filter
	 * to the request URL.
	 */
	private boolean isFilter = false;
	/**
	 * Each fragment is a query-string piece such as "&areaId=4", and an empty string adds no
	 * restriction; Filter is their concatenation, rebuilt only in toFilter.
	 */
	private String Filter = "", Filter1 = "", Filter2 = "", Filter3 = "";
	private ListView lv2;
	private String quyuURL = "http://market.example/interface/codingFilterList.aspx?type=1";
	private String zhongleiURL = "http://market.example/interface/codingFilterList.aspx?type=9";
	private String zhuangkuangURL = "http://market.example/interface/codingFilterList.aspx?type=10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaoershou_chushou);
		mll = (LinearLayout) findViewById(R.id.tiaozaoershou_chushou_layout);
		menu1 = (LinearLayout) findViewById(R.id.filter1_tv);
		menu2 = (LinearLayout) findViewById(R.id.filter2_tv);
		menu3 = (LinearLayout) findViewById(R.id.filter3_tv);
		mtv1 = (TextView) findViewById(R.id.filter_tv1);
		mtv2 = (TextView) findViewById(R.id.filter_tv2);
		mtv3 = (TextView) findViewById(R.id.filter_tv3);

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);

		mListView.setPullLoadEnable(true);
		showProgressDialog("加载中");
		loadData(false);

		// The three option lists load in parallel with the listing, and every reply calls
		// hideProgressDialog, so whichever reply arrives first closes the dialog shown above.
		getquyu();
		getzhonglei();
		getzhuangkuang();
	}

	/**
	 * 获取在售数据
	 * 
	 * @param isLoadMore
	 */
	private void getchushou(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject obj1 = obj.getJSONObject("header");
					String code = obj1.getString("code");
					if ("1".equals(code)) {
						if (isLoadMore) {
							// Appending keeps the same list object the current adapter holds, so
							// notifyDataSetChanged in setData is enough to show the new rows.
							chushouData.addAll(new ErShou_CS()
									.jsonString2EntityArray(result));
						} else {
							chushouData.clear();
							// The fresh list replaces the old reference; the adapter still points
							// at the old list, so setData must build a new adapter for this case.
							chushouData = new ErShou_CS()
									.jsonString2EntityArray(result);
						}
						// stopRefresh and stopLoadMore run through here on success; a reply whose
						// code is not "1", or one that throws, goes through onLoadFailed.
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
	 * On a refresh a new adapter is bound to the replaced chushouData; on load-more the existing
	 * adapter is notified; both paths then end the pull animations through onLoad.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new ErShouChushouListAdapter(this, chushouData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		onLoad();
	}

	/**
	 * 
	 * 加载数据
	 * 
	 * @param isLoadMore
	 * 
	 */
	private void loadData(boolean isLoadMore) {
		// Example: with i at 1, a load-more raises i to 2 and requests pageIndex=2&pageSize=8;
		// with Filter "&areaId=4&conditionId=0" that string is appended after the page index.
		if (isLoadMore) {
			++i;
			chushouURL = "http://market.example/interface/getTzInfoList.aspx?type=6&pageIndex=" + i + "&pageSize=8";
			if (isFilter) {
				chushouURL = "http://market.example/interface/getTzInfoList.aspx?type=6&pageSize=8&pageIndex=" + i + Filter;
			}
		} else {
			chushouURL = "http://market.example/interface/getTzInfoList.aspx?type=6&pageIndex=1&pageSize=8";
			if (isFilter) {
				chushouURL = "http://market.example/interface/getTzInfoList.aspx?type=6&pageSize=8&pageIndex=1" + Filter;
			}
		}
		getchushou(isLoadMore);
	}

	/**
	 * 加载完成
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

	}

	/**
	 * Only a failed load-more rolls the counter back, so if page 3 fails i returns to 2 and the
	 * next pull-up asks for page 3 again; the i > 1 check keeps i at 1 or more.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore && i > 1) {
			--i;
		}
		onLoad();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		loadData(false);
		// loadData(false) always requests pageIndex=1, so resetting i after building the URL does
		// not change the request; it only makes the next load-more ask for page 2.
		i = 1;

	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		loadData(true);

	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// List positions run one ahead of chushouData indices, so position 1 maps to index 0;
			// only items that are CommonEntity open the detail screen.
			BaseEntity entity = chushouData.get(position - 1);
			if (entity instanceof CommonEntity) {
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoErShou_ChuShou.this,
						item);

			}

		}
	};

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
					JSONObject obj = new JSONObject(result);
					JSONObject obj1 = obj.getJSONObject("header");
					String code = obj1.getString("code");
					if ("1".equals(code)) {

						// A "no limit" entry with classId 0 is put at index 0, which the click
						// handlers treat as clearing the filter; a second successful reply would
						// append again, since the list is never cleared.
						quyuData.add(new Filter().jsonString2Entity("{"
								+ "classId:0,className:不限" + "}"));
						quyuData.addAll(new Filter()
								.jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(quyuURL);
	}

	private void getzhonglei() {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result);
					JSONObject obj1 = obj.getJSONObject("header");
					String code = obj1.getString("code");
					if ("1".equals(code)) {

						zhongleiData.add(new Filter().jsonString2Entity("{"
								+ "classId:0,className:不限" + "}"));
						zhongleiData.addAll(new Filter()
								.jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(zhongleiURL);
	}

	private void getzhuangkuang() {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result);
					JSONObject obj1 = obj.getJSONObject("header");
					String code = obj1.getString("code");
					if ("1".equals(code)) {

						zhuangkuangData.add(new Filter().jsonString2Entity("{"
								+ "classId:0,className:不限" + "}"));
						zhuangkuangData.addAll(new Filter()
								.jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(zhuangkuangURL);
	}

	/**
	 * Builds a popup half the layout's height with two lists: areas on the left, and the
	 * sub-entries of the chosen area on the right, fetched on demand by getQuyuSecond.
	 */
	public void filter1_click(View view) {
		 View view1 = (LinearLayout) LayoutInflater.from(
		 this).inflate(R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, view1, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1.0f);

		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.firstmenu);
		lv2 = (ListView) view1.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		if (!quyuData.isEmpty()) {
			// Prefills the second list with sub-entries of the first area entry, which is the "no
			// limit" entry with classId 0 when the options loaded.
			getQuyuSecond(quyuURL + "&subClassId=" + quyuData.get(0).getClassId());
		}
		// Reset for each popup so a tap on the second list can tell whether an area was picked in
		// this popup.
		_1stListClicked = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(0);
				view.setBackgroundColor(0xffb2b2b2);
				// Set before the position check so that a later second-list tap can append a
				// circle id to it.
				Filter1 = "&areaId="
						+ quyuData.get(position).getClassId();
				_1stListClicked = true;
				// The "no limit" entry clears the area filter and applies at once, without waiting
				// for a second-level choice.
				if (position == 0) {
					Filter1 = "";
					mtv1.setText(quyuData.get(position).getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					String quyuSecondURL =quyuURL
							+ "&subClassId="
							+quyuData.get(position).getClassId();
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
				// Example: after a first-list tap Filter1 is "&areaId=4", and picking a circle
				// with id 12 makes it "&areaId=4&circleId=12".
				if (_1stListClicked) {
					Filter1 += "&circleId=" + quyuSecondData.get(position).getClassId();
				} else {
					// Without a first-list tap in this popup, the second-list position is shifted
					// by one into quyuData and only an area id is set.
					Filter1 = "&areaId="
							+ quyuData.get(position + 1).getClassId();
				}
				toFilter();
			}
		});

	}
	private boolean _1stListClicked;

	private void getQuyuSecond(String url) {

		final ListView target = lv2;
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result);
					JSONObject obj1 = obj.getJSONObject("header");
					String code = obj1.getString("code");
					if ("1".equals(code)) {

						// lv2's click handler reads quyuSecondData when it is tapped, so it always
						// sees the most recently loaded second-level list.
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						// The reply fills the second list lv2 pointed at when the request was made.
						target.setAdapter(new FilterListAdapter(
								TiaozaoErShou_ChuShou.this, quyuSecondData));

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
	 * Same two-level popup as filter1_click, built from the category lists; the chosen category
	 * and subcategory go into Filter2.
	 */
	public void filter2_click(View view) {
		 View view1 = (LinearLayout) LayoutInflater.from(
		 this).inflate(R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, view1, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1.0f);

		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.firstmenu);
		lv2 = (ListView) view1.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, zhongleiData));
		if (!zhongleiData.isEmpty()) {
			getZhongLeiSecond(zhongleiURL + "&subClassId="
					+ zhongleiData.get(0).getClassId());
		}
		_1stListClickedClass = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// As with areas, the class fragment is set first so a second-list tap can append a
				// subcategory, for example "&classId=7&subClassId=15".
				Filter2 = "&classId=" +  zhongleiData.get(position).getClassId();
				_1stListClickedClass = true;
				
				// Position 0 is the prepended "no limit" entry, so it clears the category filter
				// and applies it right away.
				if (position == 0) {
					Filter2 = "";
					mtv2.setText(zhongleiData.get(position)
							.getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					
					String zhongleiSecondURL = zhongleiURL
							+ "&subClassId="
							+  zhongleiData.get(position).getClassId();

					getZhongLeiSecond(zhongleiSecondURL);
				}
			}
		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mtv2.setText(zhongleiSecondData.get(position)
						.getClassName());
				mPop.dismiss();
				if (_1stListClickedClass) {
					Filter2 += "&subClassId=" +  zhongleiSecondData.get(position).getClassId();
				} else {
					// Without a first-list tap here, the second-list position is shifted by one
					// into zhongleiData and only a class id is set.
					Filter2 = "&classId="
							+ zhongleiData.get(position+1)
									.getClassId();
				}
				toFilter();
			}
		});

	}
	private boolean _1stListClickedClass;

	private void getZhongLeiSecond(String url) {

		final ListView target = lv2;
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result);
					JSONObject obj1 = obj.getJSONObject("header");
					String code = obj1.getString("code");
					if ("1".equals(code)) {

						// The list reference is replaced, and the second-list click handler reads
						// it at tap time.
						zhongleiSecondData = new Filter()
								.jsonString2EntityArray(result);
						target.setAdapter(new FilterListAdapter(
								TiaozaoErShou_ChuShou.this, zhongleiSecondData));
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
	 * A single-list popup for the condition options; any tap sets Filter3 and applies the filters.
	 */
	public void filter3_click(View view) {
		 View view1 = (LinearLayout) LayoutInflater.from(
		 this).inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, view1, R.id.filter_layout2,
				mll.getWidth(), mll.getHeight() / 2, 1.0f);
		mPop.showAsDropDown(menu3, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(this, zhuangkuangData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mtv3.setText(zhuangkuangData.get(position).getClassName());
				mPop.dismiss();
				// Unlike the other two menus, position 0 is not special-cased, so the "no limit"
				// entry sends "&conditionId=0" rather than an empty fragment.
				Filter3 = "&conditionId="
						+ zhuangkuangData.get(position).getClassId();
				toFilter();
			}
		});

	}

	/**
	 * Example: with Filter1 "&areaId=4", Filter2 "" and Filter3 "&conditionId=0", Filter becomes
	 * "&areaId=4&conditionId=0" and page 1 is requested with it; the list is replaced, not
	 * appended.
	 */
	private void toFilter() {
		i = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3;
		chushouURL = "http://market.example/interface/getTzInfoList.aspx?type=6&pageSize=8&pageIndex=1" + Filter;
		getchushou(false);
		// The dialog is shown after the request is started; the reply's hideProgressDialog call
		// closes it.
		showProgressDialog("加载中");
	}

}

/*
 * Shows a list of entries fetched from a server eight per page in an XListView, with
 * pull-to-refresh, load-more and four drop-down filter menus whose choices narrow the query.
 * onCreate starts the first page request plus four requests that fill the filter option lists, and
 * each filter popup reads those lists, so what a popup offers depends on those responses having
 * arrived. Picking an option stores a query fragment in one of Filter1 to Filter4, and toFilter
 * joins them into Filter and reloads page one. The page counter i, the current request URL and
 * qiugouData are shared between the load paths and the response handler in getchuzu, which either
 * replaces or extends the list.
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
import com.pelraro.zhsc.adapter.QiuGouListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.QiuGou;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoSale_QiuGou extends BaseActivity implements XListView.IXListViewListener {
	private LinearLayout menu1, menu2, menu3, menu4, mll;
	private TextView mtv1, mtv2, mtv3, mtv4;
	private XListView mListView;
	private ListView lv2;
	private List<QiuGou> qiugouData = new ArrayList<QiuGou>();
	private List<Filter> quyuData = new ArrayList<Filter>(), quyuSecondData = new ArrayList<Filter>(), 
			zongjiaData = new ArrayList<Filter>(), mianjiData = new ArrayList<Filter>(), 
			tingshiData = new ArrayList<Filter>();
	private QiuGouListAdapter mAdapter;
	/**
	 * Index of the last requested page: it starts at 1, load-more raises it, a failed load-more
	 * lowers it again, and refresh and toFilter reset it to 1.
	 */
	private int i = 1;
	/**
	 * Only toFilter sets this and nothing clears it, so once any filter is picked, refresh and
	 * load-more keep appending Filter to their URLs.
	 */
	private boolean isFilter = false;
	/**
	 * Filter1 to Filter4 each hold one menu's query fragment, such as "&price=5", or "" when
	 * unset, and Filter is their concatenation in that order; qiugouURL is rebuilt before every
	 * list request.
	 */
	private String qiugouURL, Filter = "", Filter1 = "", Filter2 = "", Filter3 = "", Filter4 = "",
			quyuURL = "http://api.fleamarket.example/interface/codingFilterList.aspx?type=1",
			zongjiaURL = "http://api.fleamarket.example/interface/codingFilterList.aspx?type=2",
			mianjiURL = "http://api.fleamarket.example/interface/codingFilterList.aspx?type=4",
			tingshiURL = "http://api.fleamarket.example/interface/codingFilterList.aspx?type=3";
	/**
	 * True once a first-level row has been clicked in the area popup now open; each opening of
	 * that popup resets it.
	 */
	private boolean _1stListClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaosale_qiugou);
		
		mll = (LinearLayout) findViewById(R.id.tiaozaosale_qiugou_layout);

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

		showProgressDialog("加载中");

		// The list request and the four option requests run side by side, and each of their
		// response handlers calls hideProgressDialog.
		loadData(false);
		getquyu();
		getzongjia();
		getmianji();
		gettingshi();

	}

	/**
	 * Requests qiugouURL and merges the parsed entries: a load-more response is appended to the
	 * list the adapter already shows, while a first-page response replaces qiugouData with a new
	 * list that setData binds to a new adapter. An exception while parsing goes to onLoadFailed,
	 * the same as a non-"1" code.
	 */
	private void getchuzu(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
        		System.out.println("result="+ result);
				hideProgressDialog();
				try {
					d(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONObject head = mJSONObject.getJSONObject("header");
					String now = head.getString("code");
					// Any header code other than "1" leaves the list and the adapter untouched,
					// stops the XListView refresh or load-more state and steps a load-more page back.
					if("1".equals(now)){
						if (isLoadMore)
							qiugouData.addAll(new QiuGou().jsonString2EntityArray(result));
						else{
							qiugouData.clear();
							// The clear acts on the old list, which the current adapter still
							// holds, before the field is pointed at the freshly parsed list.
							qiugouData = new QiuGou().jsonString2EntityArray(result);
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
		taskHelper.execute(qiugouURL);
	}

	/**
	 * The load-more branch relies on mAdapter already wrapping the same qiugouData list that was
	 * just extended, which only a successful first-page load sets up.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new QiuGouListAdapter(this, qiugouData);
			mListView.setAdapter(mAdapter);
		} else
			mAdapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * Builds the URL for the first or the next page, then requests it. Example: with i at 1 and
	 * Filter "&areaId=3", load-more makes i 2 and the URL ends "&pageSize=8&pageIndex=2&areaId=3";
	 * without a filter it ends "&pageIndex=2&pageSize=8".
	 */
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			i++;
			qiugouURL = "http://api.fleamarket.example/interface/getTzInfoList.aspx?type=2&pageIndex="
					+ i + "&pageSize=8";
			if (isFilter)
				qiugouURL = "http://api.fleamarket.example/interface/getTzInfoList.aspx?type=2&pageSize=8&pageIndex="
						+ i + Filter;
		} else {
			qiugouURL = "http://api.fleamarket.example/interface/getTzInfoList.aspx?type=2&pageIndex=1&pageSize=8";
			if (isFilter)
				qiugouURL = "http://api.fleamarket.example/interface/getTzInfoList.aspx?type=2&pageSize=8&pageIndex=1"
						+ Filter;
		}
		getchuzu(isLoadMore);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Undoes the page step from loadData, so the next load-more asks for the same page again, and
	 * the i > 1 check keeps the index from going below 1. Example: a failed second page takes i
	 * from 2 back to 1.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore && i > 1)
			i--;
		onLoad();
	}

	@Override
	public void onRefresh() {
		// loadData(false) always requests page 1 whatever i holds, so resetting i afterward still
		// makes the next load-more ask for page 2.
		loadData(false);
		i = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	/**
	 * Fills quyuData for the area menu: a "不限" entry with classId 0 goes first, then the server's
	 * entries, so server entries start at index 1. Nothing is added when the code is not "1" or
	 * parsing throws.
	 */
	private void getquyu() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONObject head = mJSONObject.getJSONObject("header");
					String now = head.getString("code");
					if("1".equals(now)){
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
		taskHelper.execute(quyuURL);
	}

	/**
	 * Same pattern as getquyu, filling zongjiaData for the second menu with the classId 0 entry
	 * first.
	 */
	private void getzongjia() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONObject head = mJSONObject.getJSONObject("header");
					String now = head.getString("code");
					if("1".equals(now)){
						zongjiaData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						zongjiaData.addAll(new Filter().jsonString2EntityArray(result));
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
		taskHelper.execute(zongjiaURL);
	}

	/**
	 * Same pattern as getquyu, filling mianjiData for the third menu.
	 */
	private void getmianji() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONObject head = mJSONObject.getJSONObject("header");
					String now = head.getString("code");
					if("1".equals(now)){
						mianjiData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						mianjiData.addAll(new Filter().jsonString2EntityArray(result));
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
		taskHelper.execute(mianjiURL);
	}

	/**
	 * Same pattern as getquyu, filling tingshiData for the fourth menu.
	 */
	private void gettingshi() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONObject head = mJSONObject.getJSONObject("header");
					String now = head.getString("code");
					if("1".equals(now)){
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
		taskHelper.execute(tingshiURL);
	}

	/**
	 * Opens the two-level area popup below menu1, sized to mll's width and half its height. The
	 * first list shows quyuData, and the second list, held in the lv2 field, is filled later by
	 * getQuyuSecond with the sub-entries of whichever first-level row was requested.
	 */
	public void filter1_click(View view) {
		LinearLayout inflate = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, inflate, R.id.filter_layout1, mll.getWidth(),
				mll.getHeight() / 2, 1.0f);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();

		ListView lv1 = (ListView) inflate.findViewById(R.id.firstmenu);
		lv2 = (ListView) inflate.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		// This needs quyuData to be loaded already, so it is skipped while it is still empty.
		if (!quyuData.isEmpty()) {
			// On opening, the second list is requested for index 0, which is the inserted classId
			// 0 entry.
			String quyuSecondURL = quyuURL + "&subClassId="
					+ quyuData.get(0).getClassId();
			getQuyuSecond(quyuSecondURL);
		}

		_1stListClicked = false;

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clicking a first-level row sets the area fragment at once, and a later sub-row
				// click may append a circle fragment to it.
				Filter1 = "&areaId=" + quyuData.get(position).getClassId();
				_1stListClicked = true;

				// Row 0 is the classId 0 entry, so it clears the area filter and reloads at once
				// instead of loading a sub-list.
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

		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println(quyuSecondData.get(position).getClassName());
				mtv1.setText(quyuSecondData.get(position).getClassName());
				mPop.dismiss();

				if (!_1stListClicked) {
					Filter1 = "&areaId=" + quyuData.get(position + 1).getClassId();
				} else {
					// Example: a first-level row with classId 3 followed by a sub-row with classId
					// 12 gives Filter1 "&areaId=3&circleId=12".
					Filter1 += "&circleId=" + quyuSecondData.get(position).getClassId();
				}
				
				toFilter();
			}
		});
	}

	/**
	 * Replaces quyuSecondData and gives lv2 a new adapter. Since lv2 is a field, the response
	 * fills the second list of the area popup opened most recently.
	 */
	private void getQuyuSecond(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject mJSONObject = new JSONObject(result);
					JSONObject head = mJSONObject.getJSONObject("header");
					String now = head.getString("code");
					if("1".equals(now)){
						quyuSecondData = new Filter().jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(TiaozaoSale_QiuGou.this, quyuSecondData));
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
	 * Single-list popup under menu2 over zongjiaData. A pick sets Filter2 from the row's classId,
	 * so row 0 gives "&price=0" rather than "", and then reloads through toFilter.
	 */
	public void filter2_click(View view) {
		LinearLayout inflate = (LinearLayout) LayoutInflater
				.from(TiaozaoSale_QiuGou.this).inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(TiaozaoSale_QiuGou.this, inflate,
				R.id.filter_layout2, mll.getWidth(), mll.getHeight() / 2,
				1.0f);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();

		ListView lv1 = (ListView) inflate.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(TiaozaoSale_QiuGou.this, zongjiaData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println(zongjiaData.get(position).getClassName());
				mtv2.setText(zongjiaData.get(position).getClassName());
				mPop.dismiss();
				Filter2 = "&price=" + zongjiaData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Same single-list popup under menu3 over mianjiData, setting Filter3 as an "&acreage="
	 * fragment.
	 */
	public void filter3_click(View view) {
		LinearLayout inflate = (LinearLayout) LayoutInflater
				.from(TiaozaoSale_QiuGou.this).inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(TiaozaoSale_QiuGou.this, inflate,
				R.id.filter_layout2, mll.getWidth(), mll.getHeight() / 2,
				1.0f);
		mPop.showAsDropDown(menu3, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) inflate.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(TiaozaoSale_QiuGou.this, mianjiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println(mianjiData.get(position).getClassName());
				mtv3.setText(mianjiData.get(position).getClassName());
				mPop.dismiss();
				Filter3 = "&acreage=" + mianjiData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Same single-list popup under menu4 over tingshiData, setting Filter4 as a "&houseTypeId="
	 * fragment.
	 */
	public void filter4_click(View view) {
		LinearLayout inflate = (LinearLayout) LayoutInflater
				.from(TiaozaoSale_QiuGou.this).inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(TiaozaoSale_QiuGou.this, inflate,
				R.id.filter_layout2, mll.getWidth(), mll.getHeight() / 2,
				1.0f);
		mPop.showAsDropDown(menu4, 5, 1);
		mPop.update();

		ListView lv1 = (ListView) inflate.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(TiaozaoSale_QiuGou.this, tingshiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println(tingshiData.get(position).getClassName());
				mtv4.setText(tingshiData.get(position).getClassName());
				mPop.dismiss();
				Filter4 = "&houseTypeId=" + tingshiData.get(position).getClassId();
				toFilter();
			}
		});
	}

	/**
	 * Resets paging and turns filtering on before rebuilding the URL, so later load-more calls go
	 * on from page 1 with the same filters. Example: Filter1 "&areaId=3" and Filter2 "&price=2"
	 * give a URL ending "pageIndex=1&areaId=3&price=2".
	 */
	private void toFilter() {
		i = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3 + Filter4;
		qiugouURL = "http://api.fleamarket.example/interface/getTzInfoList.aspx?type=2&pageSize=8&pageIndex=1"
				+ Filter;
		// The response handler in getchuzu calls hideProgressDialog, both on success and on
		// failure.
		getchuzu(false);
		showProgressDialog("加载中");
	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list's first row is its header, so data starts at position 1
			BaseEntity entity = qiugouData.get(position - 1);
			// Only CommonEntity rows open the detail screen; a row of any other entity type does
			// nothing.
			if (entity instanceof CommonEntity) {
				CommonEntity actItem = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoSale_QiuGou.this, actItem);
			}
		}
	};
}

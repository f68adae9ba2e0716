/*
 * Shows a paged list of second-hand wanted entries from a remote interface and lets the user
 * narrow it with two two-level filters, area and category. loadData and toFilter build qiugouURL,
 * getqiugou fetches it asynchronously, and its callback either replaces or appends qiugouData
 * before setData rebinds or refreshes the adapter. pageIndex, isFilter and the three filter
 * strings are shared state: toFilter restarts at page 1 and sets isFilter, and later refresh and
 * load-more calls keep appending the same Filter suffix. The first-level filter lists are fetched
 * from onCreate, and each popup fetches second-level lists on demand into lv2.
 */
package com.pelraro.zhsc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.ErShouQiugouListAdapter;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ErShou_QG;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 二手求购的列表界面
 */
public class TiaozaoErShou_QiuGou extends BaseActivity implements
		XListView.IXListViewListener {
	private LinearLayout menu1;
	private LinearLayout menu2;
	private XListView mListView;
	private ErShouQiugouListAdapter mAdapter;
	private LinearLayout mll;
	private TextView mtv1;
	private TextView mtv2;
	/**
	 * Backing list for the adapter. A load-more appends to it in place, while a first-page load
	 * replaces it with a new list, so setData builds a new adapter around it.
	 */
	private List<ErShou_QG> qiugouData = new ArrayList<ErShou_QG>();
	/**
	 * Filled by getquyu with a leading classId 0 entry followed by the server's entries. Index 0
	 * is therefore always that entry once the request succeeds.
	 */
	private List<Filter> quyuData = new ArrayList<Filter>();
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> zhongleiData = new ArrayList<Filter>();
	private List<Filter> zhongleiSecondData = new ArrayList<Filter>();
	/**
	 * Second-level list of the most recently opened popup. It is reassigned each time a filter
	 * popup opens.
	 */
	private ListView lv2;
	/**
	 * One-based page number of the last requested page. loadData increments it before a load-more
	 * request, and onLoadFailed rolls it back when that request fails.
	 */
	private int pageIndex = 1;
	private String qiugouURL;
	/**
	 * When true, loadData appends Filter after pageIndex. Filter1 holds the area parameters,
	 * Filter2 the category parameters, and toFilter joins them into Filter.
	 */
	private boolean isFilter = false;
	private String Filter = "";
	private String Filter1 = "";
	private String Filter2 = "";
	private String quyuURL = "http://market.example/interface/codingFilterList.aspx?type=1";
	private String zhongleiURL = "http://market.example/interface/codingFilterList.aspx?type=9";
	/**
	 * Whether a first-level item was tapped in the current area popup. It is reset each time the
	 * popup opens and decides how a second-level tap builds Filter1.
	 */
	private boolean _1stListClicked;
	private boolean _1stListClickedClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaoershou_qiugou);
		mll = (LinearLayout) findViewById(R.id.tiaozaoershou_qiugou_layout);
		menu1 = (LinearLayout) findViewById(R.id.filter1_tv);
		menu2 = (LinearLayout) findViewById(R.id.filter2_tv);
		mtv1 = (TextView) findViewById(R.id.filter_tv1);
		mtv2 = (TextView) findViewById(R.id.filter_tv2);

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		// Three requests start here without waiting on each other. The dialog is hidden by
		// whichever callback runs first, because each callback calls hideProgressDialog.
		showProgressDialog("加载中");
		loadData(false);
		getquyu();
		getzhonglei();
	}

	// 获取数据
	private void getqiugou(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				System.out.println("result=" + result);
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = new JSONObject(result).getJSONObject("header");
					String code = job.getString("code");
					// Only a header code of "1" changes the list. Otherwise setData is skipped and
					// onLoadFailed stops the refresh or load-more indicators.
					if ("1".equals(code)) {
						if (isLoadMore) {
							// Appending to the same list the adapter already holds lets setData
							// only call notifyDataSetChanged for load-more.
							qiugouData.addAll(new ErShou_QG().jsonString2EntityArray(result));
						} else {
							qiugouData.clear();
							// The new list replaces the old reference, so the existing adapter no
							// longer sees it. setData must build a fresh adapter for this path.
							qiugouData = new ErShou_QG().jsonString2EntityArray(result);
						}
						setData(isLoadMore);
					} else {
						onLoadFailed(isLoadMore);
					}
				} catch (Exception e) {
					// A parse failure is treated like a bad code, so the page rollback and the
					// indicator stop still happen.
					e.printStackTrace();
					onLoadFailed(isLoadMore);
				}

			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(new String[] { qiugouURL });
	}

	/**
	 * Binds qiugouData to the list. A first page gets a new adapter, and appended rows only get a
	 * change notification. Both paths stop the pull indicators through onLoad.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new ErShouQiugouListAdapter(TiaozaoErShou_QiuGou.this,
					qiugouData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	/**
	 * Builds qiugouURL for page 1 or for the next page, appends Filter when a filter is active,
	 * then fetches it. Example: with pageIndex 2, isFilter true and Filter "&areaId=3", a
	 * load-more sets pageIndex to 3 and requests pageSize=8&pageIndex=3&areaId=3.
	 */
	private void loadData(final boolean isLoadMore) {
		if (isLoadMore) {
			pageIndex++;
			qiugouURL = "http://market.example/interface/getTzInfoList.aspx?type=5&pageIndex="
					+ pageIndex + "&pageSize=8";
			if (isFilter) {
				qiugouURL = "http://market.example/interface/getTzInfoList.aspx?type=5&pageSize=8&pageIndex="
						+ pageIndex + Filter;
			}
		} else {
			qiugouURL = "http://market.example/interface/getTzInfoList.aspx?type=5&pageIndex=1"+"&pageSize=8";
			if (isFilter) {
				qiugouURL = "http://market.example/interface/getTzInfoList.aspx?type=5&pageSize=8&pageIndex=1"
						+ Filter;
			} 
		}
		getqiugou(isLoadMore);

	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// List positions are one higher than qiugouData indexes, so tapping position 1 opens
			// entry 0. Only CommonEntity items open the detail screen.
			BaseEntity _entity = qiugouData.get(position - 1);
			if (_entity instanceof CommonEntity) {
				CommonEntity entity = (CommonEntity) _entity;
				TiaozaoDetailActivity.actionStart(TiaozaoErShou_QiuGou.this, entity);
			}
		}
	};

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Undoes the increment loadData made for a failed load-more, never dropping below page 1, so
	 * the next load-more asks for the same page again.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore && pageIndex > 1) {
			pageIndex--;
		}
		onLoad();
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

	/**
	 * Fetches the first-level area list and puts a classId 0 entry in front. If the request fails,
	 * quyuData stays empty, and filter1_click then shows no rows and skips the initial
	 * second-level fetch.
	 */
	private void getquyu() { 
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = new JSONObject(result).getJSONObject("header");
					String code = job.getString("code"); 
					if ("1".equals(code)) {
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
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(new String[] { quyuURL });
	}

	/**
	 * Category counterpart of getquyu, using the type=9 interface.
	 */
	private void getzhonglei() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = new JSONObject(result).getJSONObject("header");
					String code = job.getString("code");
					if ("1".equals(code)) {
						zhongleiData
								.add(new Filter()
										.jsonString2Entity("{classId:0,className:不限}"));
						zhongleiData.addAll(new Filter()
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
		taskHelper.execute(new String[] { zhongleiURL });
	}

	/**
	 * Builds a new popup on every tap. quyuData fills the first list, and the second list starts
	 * with the sub-entries of index 0.
	 */
	public void filter1_click(View view) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, ll, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) ll.findViewById(R.id.firstmenu);
		lv2 = (ListView) ll.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		// 获取二级菜单
		if (!quyuData.isEmpty()) {
			String quyuSecondURL = quyuURL + "&subClassId="
					+ quyuData.get(0).getClassId();
			getQuyuSecond(quyuSecondURL);
		}
		// Reset for each popup, so a second-level tap can tell whether a first-level item was
		// picked in this popup.
		_1stListClicked = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				Filter1 = "&areaId=" + quyuData.get(position).getClassId(); // 大菜单筛选
				_1stListClicked = true;
				// Index 0 clears the area filter and applies it at once. Any other entry only
				// loads its sub-entries and waits for a second-level tap.
				if (position == 0) {
					Filter1 = "";
					mtv1.setText(quyuData.get(position).getClassName()); // 显示选项
					mPop.dismiss();
					toFilter();
				} else {
					// 获取二级菜单
					String quyuSecondURL = quyuURL + "&subClassId="
							+ quyuData.get(position).getClassId();
					getQuyuSecond(quyuSecondURL);
				}
			}
		});

		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				mtv1.setText(quyuSecondData.get(position).getClassName());
				mPop.dismiss();
				// Without a first-level tap, Filter1 takes the areaId of quyuData at position + 1.
				// After a first-level tap, circleId is appended to that item's areaId, giving for
				// example "&areaId=3&circleId=15".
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
	 * Fetches the sub-entries of one area through the subClassId parameter and shows them in the
	 * second list.
	 */
	private void getQuyuSecond(String quyuSecondURL) {
		final ListView target = lv2;
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = new JSONObject(result).getJSONObject("header");
					String code = job.getString("code");
					if ("1".equals(code)) {
						// The second-level list is replaced, not appended. The adapter goes to the
						// second list lv2 pointed at when the request was made.
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						target.setAdapter(new FilterListAdapter(
								TiaozaoErShou_QiuGou.this, quyuSecondData));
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

	/**
	 * Category counterpart of filter1_click. A first-level tap sets classId, and a later
	 * second-level tap adds subClassId.
	 */
	public void filter2_click(View view) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, ll, R.id.filter_layout1,
				mll.getWidth(), mll.getHeight() / 2, 1f);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) ll.findViewById(R.id.firstmenu);
		lv2 = (ListView) ll.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, zhongleiData));
		// 获取二级菜单
		if (!zhongleiData.isEmpty()) {
			String zhongleiSecondURL = zhongleiURL + "&subClassId="
					+ zhongleiData.get(0).getClassId();
			getZhongLeiSecond(zhongleiSecondURL);
		}

		_1stListClickedClass = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				Filter2 = "&classId="
						+ zhongleiData.get(position).getClassId(); // 大菜单筛选
				_1stListClickedClass = true;
				// Index 0 clears the category filter and applies it at once. Other entries only
				// load their sub-entries.
				if (position == 0) {
					Filter2 = "";
					mtv2.setText(zhongleiData.get(position).getClassName());
					mPop.dismiss();
					toFilter();
				} else {
					// 获取二级菜单
					String zhongleiSecondURL = zhongleiURL + "&subClassId="
							+ zhongleiData.get(position).getClassId();
					getZhongLeiSecond(zhongleiSecondURL);
				}

			}
		});

		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(0xffb2b2b2);
				mtv2.setText(zhongleiSecondData.get(position).getClassName());
				mPop.dismiss();
				// Without a first-level tap, classId comes from zhongleiData at position + 1.
				if (!_1stListClickedClass) {
					Filter2 = "&classId="
							+ zhongleiData.get(position + 1).getClassId();
				} else {
					// This appends subClassId to the classId already chosen at the first
					// level.
					Filter2 += "&subClassId="
							+ zhongleiSecondData.get(position).getClassId();
				}
				toFilter();
			}
		});
	}

	/**
	 * Category counterpart of getQuyuSecond. It replaces zhongleiSecondData and rebinds the list
	 * captured in target.
	 */
	private void getZhongLeiSecond(String zhongleiSecondURL) {
		final ListView target = lv2;
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject job = new JSONObject(result).getJSONObject("header");
					String code = job.getString("code");
					if ("1".equals(code)) {
						zhongleiSecondData = new Filter()
								.jsonString2EntityArray(result);
						target.setAdapter(new FilterListAdapter(
								TiaozaoErShou_QiuGou.this, zhongleiSecondData));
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
		taskHelper.execute(new String[] { zhongleiSecondURL });
	}

	private void toFilter() {
		// Restarts from page 1. The Filter stored here is reused by later loadData calls for
		// refresh and load-more.
		pageIndex = 1;
		isFilter = true;
		// Both filters are combined. For example, "&areaId=3" plus "&classId=7&subClassId=12"
		// gives "&areaId=3&classId=7&subClassId=12". Either part may be empty.
		Filter = Filter1 + Filter2;
		qiugouURL = "http://market.example/interface/getTzInfoList.aspx?type=5&pageSize=8&pageIndex=1"
				+ Filter;
		getqiugou(false);
		showProgressDialog("加载中");
	}
}

/*
 * Shows a paged list of listings, eight per page, with pull-to-refresh and load-more from the
 * XListView, plus two filter popups: a two-level area picker and a category picker. onCreate
 * starts the list request and both filter-option requests together, and each of them hides the
 * same progress dialog when it finishes. loadData builds chushouURL from pageIndex and
 * filterQuery, getchushou fetches and parses it, and setData either rebinds or notifies the
 * adapter. The filter clicks set areaFilter and typeFilter, and toFilter joins them into
 * filterQuery and reloads page 1. Because the shared URL and paging fields are written just before
 * each fetch, the order of those writes matters.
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
import com.pelraro.zhsc.adapter.LocalChushouListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.Local;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoLocal_ChuShou extends BaseActivity implements
		XListView.IXListViewListener {
	private LinearLayout mll;
	private TextView mtv1;
	private TextView mtv2;
	private LinearLayout menu1;
	private LinearLayout menu2;
	/**
	 * On a full reload this reference is replaced by a new list, which is why setData builds a new
	 * adapter then instead of notifying the old one.
	 */
	private List<Local> chushouData = new ArrayList<Local>();
	private List<Filter> quyuData = new ArrayList<Filter>();
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> leibieData = new ArrayList<Filter>();
	private XListView mListView;
	private LocalChushouListAdapter mAdapter;
	/**
	 * Page numbers start at 1; load-more increments this before the request and onLoadFailed takes
	 * it back on failure.
	 */
	private int pageIndex = 1;
	/**
	 * Once set by toFilter this stays true, so every later page URL carries filterQuery.
	 */
	private boolean isFilter = false;
	private String filterQuery = "";
	/**
	 * Holds "&areaId=…", optionally followed by "&circleId=…", or is empty when no area or the
	 * first area row is chosen; typeFilter holds "&serviceTypeId=…".
	 */
	private String areaFilter = "";
	private String typeFilter = "";
	private String chushouURL;
	/**
	 * Also serves as the base for second-level area requests, with "&subClassId=" appended.
	 */
	private String quyuURL = "http://api.market.example/interface/codingFilterList.aspx?type=1";
	private String leibieURL = "http://api.market.example/interface/codingFilterList.aspx?type=11";
	private ListView lv2;
	/**
	 * Records whether a first-level area was clicked in the current area popup; the second-level
	 * handler uses it to decide how areaFilter is built.
	 */
	private boolean _1stListClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaolocal_chushou);
		mll = (LinearLayout) findViewById(R.id.tiaozaolocal_chushou_layout);
		menu1 = (LinearLayout) findViewById(R.id.filter1_tv);
		menu2 = (LinearLayout) findViewById(R.id.filter2_tv);
		mtv1 = (TextView) findViewById(R.id.filter_tv1);
		mtv2 = (TextView) findViewById(R.id.filter_tv2);

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);

		// One dialog covers three requests, and whichever response arrives first hides it.
		showProgressDialog("加载中");
		loadData(false);
		getquyu();
		getleibie();
	}

	private void getchushou(final boolean isLoadMore) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(result);
					// A header code of "1" counts as success; any other code, or any parse
					// exception, goes to onLoadFailed.
					if ("1".equals(json.getJSONObject("header").getString(
							"code"))) {
						if (isLoadMore) {
							// Load-more appends the new page after the rows already shown.
							chushouData.addAll(new Local()
									.jsonString2EntityArray(result));
						} else {
							chushouData.clear();
							chushouData = new Local()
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
		taskHelper.execute(chushouURL);
	}

	/**
	 * Rolling back keeps a retry on the same page; for example, pageIndex 3 after a failed
	 * load-more becomes 2, so the next load-more asks for 3 again. The guard keeps the index at 1
	 * or above.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if (isLoadMore && pageIndex > 1) {
			pageIndex--;
		}
		onLoad();
	}

	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new LocalChushouListAdapter(this, chushouData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// Both the success path and the failure path stop the list's refresh and load-more
		// indicators.
		onLoad();
	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is shifted down by one, so row position 1 maps to chushouData
			// index 0.
			BaseEntity _info = chushouData.get(position - 1);
			// Only CommonEntity items open the detail screen; other entries ignore the click.
			if (_info instanceof CommonEntity) {
				CommonEntity mLocal = (CommonEntity) _info;
				TiaozaoDetailActivity.actionStart(TiaozaoLocal_ChuShou.this,
						mLocal);
			}
		}
	};

	private void loadData(boolean isLoadMore) {
		// For example, pageIndex 1 becomes 2 and the URL asks for pageIndex=2&pageSize=8, with
		// filterQuery appended when filtering.
		if (isLoadMore) {
			pageIndex++;
			chushouURL = "http://api.market.example/interface/getTzInfoList.aspx?type=9&pageIndex="
					+ pageIndex + "&pageSize=8";
			if (isFilter) {
				chushouURL = "http://api.market.example/interface/getTzInfoList.aspx?type=9&pageSize=8&pageIndex="
						+ pageIndex + filterQuery;
			}
		} else {
			// A full reload always asks for page 1, whatever pageIndex currently holds.
			chushouURL = "http://api.market.example/interface/getTzInfoList.aspx?type=9&pageIndex=1&pageSize=8";
			if (isFilter) {
				chushouURL = "http://api.market.example/interface/getTzInfoList.aspx?type=9&pageSize=8&pageIndex=1"
						+ filterQuery;
			}
		}
		getchushou(isLoadMore);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		loadData(false);
		// The reset comes after loadData, which is harmless because loadData(false) never reads
		// pageIndex.
		pageIndex = 1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	private void getquyu() {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.getJSONObject("header").getString(
							"code"))) {

						// A fixed entry with classId 0 is placed at index 0, so the real server
						// areas start at index 1. If the request fails, the list stays empty and
						// the popup shows no rows.
						quyuData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						quyuData.addAll(new Filter()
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

	private void getleibie() {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.getJSONObject("header").getString(
							"code"))) {

						// Same leading classId 0 entry as the area list, so category row 0 sends
						// serviceTypeId=0.
						leibieData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						leibieData.addAll(new Filter()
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
		taskHelper.execute(leibieURL);
	}

	public void filter1_click(View v) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, layout, R.id.filter_layout1, mll
				.getWidth(), mll.getHeight() / 2, 1.0F);

		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) layout.findViewById(R.id.firstmenu);
		lv2 = (ListView) layout.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(this, quyuData));
		// On opening, the second list is filled for the index 0 entry, before the user chooses any
		// first-level row.
		if (!quyuData.isEmpty()) {
			String quyuSecondURL = quyuURL + "&subClassId="
					+ quyuData.get(0).getClassId();
			getQuyuSecond(quyuSecondURL);
		}
		_1stListClicked = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row 0 clears the area filter and applies it at once; any other row sets areaId
				// and loads that area's second level while the popup stays open.
				areaFilter = "&areaId=" + quyuData.get(position).getClassId();
				_1stListClicked = true;
				if (position == 0) {
					areaFilter = "";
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mtv1.setText(quyuSecondData.get(position).getClassName());
				mPop.dismiss();
				// Without a first-level click, second-level row n is read as quyuData index n+1,
				// skipping the classId 0 entry, so row 0 gives the areaId of index 1 and no
				// circleId is set.
				if (!_1stListClicked) {
					areaFilter = "&areaId="
							+ quyuData.get(position + 1).getClassId();
				} else {
					// After a first-level click, the circle id is appended to the areaId that
					// click set.
					areaFilter += "&circleId="
							+ quyuSecondData.get(position).getClassId();
				}
				toFilter();

			}
		});
	}

	/**
	 * The response rebinds lv2, the second list of the most recently opened area popup, because
	 * lv2 is a field reassigned in filter1_click.
	 */
	private void getQuyuSecond(String quyuSecondURL) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.getJSONObject("header").getString(
							"code"))) {

						// The list is replaced rather than appended, so lv2 shows only the
						// children of the latest area requested.
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(
								TiaozaoLocal_ChuShou.this, quyuSecondData));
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
		taskHelper.execute(quyuSecondURL);
	}

	public void filter2_click(View v) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, layout, R.id.filter_layout2, mll
				.getWidth(), mll.getHeight() / 2, 1.0F);

		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(this, leibieData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mtv2.setText(leibieData.get(position).getClassName());
				mPop.dismiss();
				// Replacing typeFilter leaves any area choice intact, since toFilter joins both.
				typeFilter = "&serviceTypeId=" + leibieData.get(position).getClassId();
				toFilter();

			}
		});
	}

	private void toFilter() {
		// For example, areaFilter "&areaId=5&circleId=12" and typeFilter "&serviceTypeId=3" give a
		// page-1 URL ending "&areaId=5&circleId=12&serviceTypeId=3".
		pageIndex = 1;
		isFilter = true;
		filterQuery = areaFilter + typeFilter;
		// The URL is set here directly instead of through loadData, because filtering always
		// restarts from page 1.
		chushouURL = "http://api.market.example/interface/getTzInfoList.aspx?type=9&pageSize=8&pageIndex=1"
				+ filterQuery;
		getchushou(false);
		showProgressDialog("加载中");
	}
}

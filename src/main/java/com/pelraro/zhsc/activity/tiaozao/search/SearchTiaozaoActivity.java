/*
 * Searches classified listings by category. The user picks a category from a popup list and types
 * a key, and search builds a paged GET URL that AsyncHttpGetHelper fetches. The response callback
 * checks header.code, parses the JSON with the entity class for that category, and either replaces
 * or extends wholeData, which the adapter displays. XListView pull-to-refresh and load-more reuse
 * the category and key captured at the last search, while pageIndex tracks the last page
 * requested. A category must be chosen before any fetch; otherwise a toast is shown and the
 * loading indicators are stopped.
 */
package com.pelraro.zhsc.activity.tiaozao.search;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.TiaozaoDetailActivity;
import com.pelraro.zhsc.adapter.TiaozaoSearchTypeFilterListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.Sale_home;
import com.pelraro.zhsc.entity.ChuZu;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ErShou_CS;
import com.pelraro.zhsc.entity.ErShou_QG;
import com.pelraro.zhsc.entity.HeZuo;
import com.pelraro.zhsc.entity.Local;
import com.pelraro.zhsc.entity.QiuGou;
import com.pelraro.zhsc.entity.QiuZhi;
import com.pelraro.zhsc.entity.Qiuzu;
import com.pelraro.zhsc.entity.ZhaoPin;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchTiaozaoActivity extends BaseActivity implements
		XListView.IXListViewListener {

	// 房出租::type=3
	// 房求租::type=4
	// 房出售::type=1
	// 房求购::type=2
	// 二手服务出售::type=6
	// 二手服务求购::type=5
	// 本地服务出售::type=9
	// 本地服务求购::type=10
	// 合作::type=11
	// 转让::type=12
	// 招聘::type=7
	// 求职::type=8
	private static final String base_url_house_chuzu = "http://classifieds.example/interface/getTzInfoList.aspx?type=3";
	private static final String base_url_house_qiuzu = "http://classifieds.example/interface/getTzInfoList.aspx?type=4";
	private static final String base_url_house_chushou = "http://classifieds.example/interface/getTzInfoList.aspx?type=1";
	private static final String base_url_house_qiugou = "http://classifieds.example/interface/getTzInfoList.aspx?type=2";
	private static final String base_url_ershou_chushou = "http://classifieds.example/interface/getTzInfoList.aspx?type=6";
	private static final String base_url_ershou_qiugou = "http://classifieds.example/interface/getTzInfoList.aspx?type=5";
	private static final String base_url_local_chushou = "http://classifieds.example/interface/getTzInfoList.aspx?type=9";
	private static final String base_url_local_qiugou = "http://classifieds.example/interface/getTzInfoList.aspx?type=10";
	private static final String base_url_hezuo = "http://classifieds.example/interface/getTzInfoList.aspx?type=11";
	private static final String base_url_zhuanrang = "http://classifieds.example/interface/getTzInfoList.aspx?type=12";
	private static final String base_url_job_zhaopin = "http://classifieds.example/interface/getTzInfoList.aspx?type=7";
	private static final String base_url_job_qiuzhi = "http://classifieds.example/interface/getTzInfoList.aspx?type=8";
	private String base_current_search_url = null;
	private static final String base_url_tiaozao_search = "http://classifieds.example/interface/getTzInfoList.aspx";

	/**
	 * Index i here must match all_type_base_url[i] and case i in addData, because the popup
	 * position is used directly as the index into all three.
	 */
	private static final String spinnerDataSource[] = { 
			"房屋 出租",
			"房屋 求租", 
			"房屋 出售", 
			"房屋 求购", 
			"二手物品 出售", 
			"二手物品 求购",
			"本地服务 出售", 
			"本地服务 求购", 
			"合作", 
			"转让", 
			"招聘", 
			"求职" };

	private static final String all_type_base_url[] = {
			base_url_house_chuzu,
			base_url_house_qiuzu, 
			base_url_house_chushou, 
			base_url_house_qiugou,
			base_url_ershou_chushou, 
			base_url_ershou_qiugou,
			base_url_local_chushou, 
			base_url_local_qiugou, 
			base_url_hezuo,
			base_url_zhuanrang,
			base_url_job_zhaopin,
			base_url_job_qiuzhi,
			};

	private LinearLayout menu;
	private TextView filter_tv;
	private XListView mListView;
	private EditText search_edittext;
	private String url = null;
	private List<BaseEntity> wholeData = new ArrayList<BaseEntity>();
	private Search_Tiaozao_List_Adapter adapter = null;
	/**
	 * Load-more increments this before building the URL, and the callback decrements it when that
	 * page fails, so it stays on the last page that loaded.
	 */
	private int pageIndex = 1;
	private String lastSearchText = null;
	/**
	 * Keeps the adapter detached until the first successful response arrives.
	 */
	private boolean setAdapter = false;
	/**
	 * currentPosition is set by the popup and stays -1 until a category is picked. lastPosition
	 * snapshots it at search time, so refresh and load-more keep the searched category even if the
	 * user picks another one without searching.
	 */
	private int currentPosition = -1;
	private int lastPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_tiaozao);
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		menu = (LinearLayout) findViewById(R.id.filter_ll);
		filter_tv = (TextView) findViewById(R.id.filter_tv);
		search_edittext = (EditText) findViewById(R.id.search_edittext);
		adapter = new Search_Tiaozao_List_Adapter(this, wholeData);
	}

	/**
	 * Commits the chosen category: copies it to lastPosition and resolves its base URL, which is
	 * null when none is chosen. For a valid choice it resets to page 1, tells the adapter the
	 * type, and fetches with the current text, storing that text for later refresh and load-more.
	 */
	public void search(View v) {
		lastPosition = currentPosition;
		base_current_search_url = currentPosition < 0 ? null : all_type_base_url[currentPosition];
		beforeSearch();
		if (base_current_search_url == null)
			return;
		pageIndex = 1;
		adapter.setSearchType(currentPosition);
		loadData(currentPosition, false, lastSearchText = search_edittext
				.getText().toString());
	}

	public void back_click(View v) {
		finish();
	}

	/**
	 * Shows a progress dialog and starts an asynchronous GET. Whether or not the result parses,
	 * the callback stops the list's refresh and load-more indicators and hides the dialog.
	 */
	private void search(final int whichPosition, String url,
			final boolean load_more) {
		showProgressDialog(getResources().getString(R.string.please_wait));
		AsyncHttpAssistant httpAssist = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					Log.v("", "result = [" + result + "]");
					SearchTiaozaoActivity.this.stopLoading();
					JSONObject jobj = new JSONObject(result);
					String code = jobj.getJSONObject("header").getString("code");
					// Only code "1" updates the list. Any other code, or an exception while
					// parsing, rolls pageIndex back on a load-more so the same page is requested
					// next time.
					if ("1".equals(code)) {
						addData(whichPosition, load_more, result);
						setData();
					} else if (load_more) {
						pageIndex--;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (load_more)
						pageIndex--;
				} finally {
					hideProgressDialog();
				}
			}

			@Override
			public void cancel() {
				SearchTiaozaoActivity.this.stopLoading();
				hideProgressDialog();
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(httpAssist);
		taskHelper.execute(url);
	}

	/**
	 * Attaches the adapter on the first call only, then hands it the shared wholeData list and
	 * redraws.
	 */
	protected void setData() {
		if (!setAdapter) {
			setAdapter = true;
			mListView.setAdapter(adapter);
		}
		adapter.setListData(wholeData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The committed base URL already carries a type query parameter, so the paging fields are
	 * appended with &. A null key becomes empty and is URI-encoded: page 1 with key "a b" appends
	 * &pageIndex=1&pageSize=8&searchKey=a%20b. Load-more pre-increments pageIndex, so after page 1
	 * it asks for page 2.
	 */
	private void loadData(int whichPosition, boolean loadMore, String search_key) {
		if (search_key == null)
			search_key = "";
		search_key = Uri.encode(search_key);
		if (loadMore) {
			url = base_current_search_url + "&pageIndex=" + (++pageIndex)
					+ "&pageSize=8" + "&searchKey=" + search_key;
		} else {

			url = base_current_search_url + "&pageIndex=1&pageSize=8"
					+ "&searchKey=" + search_key;
		}
		search(whichPosition, url, loadMore);
	}

	private void stopLoading() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Picks the entity parser by category index: a fresh load clears wholeData before adding, and
	 * a load-more appends. Indexes 6 and 7 both parse with Local, and 8 and 9 both parse with
	 * HeZuo. An index outside 0 to 11 leaves the list untouched.
	 */
	private void addData(int whichPosition, boolean loadMore, String result)
			throws Exception {
		switch (whichPosition) {
		case 0:
			if (loadMore) {
				wholeData.addAll(new ChuZu().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new ChuZu().jsonString2EntityArray(result));
			}
			break;
		case 1:
			if (loadMore) {
				wholeData.addAll(new Qiuzu().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new Qiuzu().jsonString2EntityArray(result));
			}
			break;
		case 2:
			if (loadMore) {
				wholeData.addAll(new Sale_home().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new Sale_home().jsonString2EntityArray(result));
			}
			break;
		case 3:
			if (loadMore) {
				wholeData.addAll(new QiuGou().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new QiuGou().jsonString2EntityArray(result));
			}
			break;
		case 4:
			if (loadMore) {
				wholeData.addAll(new ErShou_CS().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData
						.addAll(new ErShou_CS().jsonString2EntityArray(result));
			}
			break;
		case 5:
			if (loadMore) {
				wholeData.addAll(new ErShou_QG().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData
						.addAll(new ErShou_QG().jsonString2EntityArray(result));
			}
			break;
		case 6:
			if (loadMore) {
				wholeData.addAll(new Local().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new Local().jsonString2EntityArray(result));
			}
			break;
		case 7:
			if (loadMore) {
				wholeData.addAll(new Local().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new Local().jsonString2EntityArray(result));
			}
			break;
		case 8:
			if (loadMore) {
				wholeData.addAll(new HeZuo().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new HeZuo().jsonString2EntityArray(result));
			}
			break;
		case 9:
			if (loadMore) {
				wholeData.addAll(new HeZuo().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new HeZuo().jsonString2EntityArray(result));
			}
			break;
		case 10:
			if (loadMore) {
				wholeData.addAll(new ZhaoPin().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new ZhaoPin().jsonString2EntityArray(result));
			}
			break;
		case 11:
			if (loadMore) {
				wholeData.addAll(new QiuZhi().jsonString2EntityArray(result));
			} else {
				wholeData.clear();
				wholeData.addAll(new QiuZhi().jsonString2EntityArray(result));
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		beforeSearch();
		if (base_current_search_url == null)
			return;
		loadData(lastPosition, false, lastSearchText);
		pageIndex = 1;
	}

	/**
	 * Only warns and stops the indicators, so each caller still has to check
	 * base_current_search_url itself and return.
	 */
	private void beforeSearch() {
		if (base_current_search_url == null) {
			Toast.makeText(this, R.string.toast_select_type_first,
					Toast.LENGTH_SHORT).show();
			stopLoading();
		}
	}

	@Override
	public void onLoadMore() {
		if (base_current_search_url == null) {
			stopLoading();
		} else {
			loadData(lastPosition, true, lastSearchText);
		}
	}

	private android.widget.AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracting one assumes the list reports one header row ahead of the data rows, so
			// the first data row arrives as position 1. Only CommonEntity items open the detail
			// screen.
			BaseEntity entity = wholeData.get(position - 1);
			if (entity instanceof CommonEntity) {
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(SearchTiaozaoActivity.this,
						item);
			}
		}
	};

	/**
	 * Opens a popup of the category labels, sized to the full screen width and half the screen
	 * height and anchored under the filter bar. Tapping a label only records currentPosition and
	 * shows the label in filter_tv; the choice takes effect on the next search press.
	 */
	public void filter_click(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		final LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(this, view, R.id.filter_layout2,
				screenWidth, screenHeigh / 2, 1f);
		mPop.showAsDropDown(menu, 5, 1);
		mPop.update();
		ListView lv = (ListView) view.findViewById(R.id.listview);
		lv.setAdapter(new TiaozaoSearchTypeFilterListAdapter(this,
				spinnerDataSource));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				currentPosition = position;
				filter_tv.setText(spinnerDataSource[position]);
				mPop.dismiss();
			}
		});
	}
}

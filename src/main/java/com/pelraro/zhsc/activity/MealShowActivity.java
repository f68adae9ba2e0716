/*
 * Shows a paged, pull-to-refresh list of posts for the TYPE and TITLE passed in the intent, eight
 * items per page. loadData builds listURL from the page counter i, and getmealshowlist fetches it.
 * A refresh replaces listData and builds a new adapter; a load-more appends to the list and
 * notifies the existing adapter. A failed load-more steps i back, so the same page is requested
 * next time.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealShowListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.MealShowList;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MealShowActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView mListView;
	private MealShowListAdapter mAdapter;
	/**
	 * The list is static, so it is shared by every instance of this screen and persists between
	 * them.
	 */
	public static List<MealShowList> listData = new ArrayList<MealShowList>();
	private TextView mtitle;
	/**
	 * Page index of the last requested page. It is raised before each load-more and stepped back
	 * when that request fails.
	 */
	private int i = 1;
	private String TYPE;
	private String TITLE;
	private String baseURL = "http://203.0.113.10:60003/zhsc/interface/publist";
	private String listURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mealshow);
		
		Intent intent = getIntent();
		TYPE = (String) intent.getExtras().get("TYPE");
		TITLE = (String) intent.getExtras().get("TITLE");
		mtitle = (TextView) findViewById(R.id.title);
		mtitle.setText(TITLE);
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);

		// The dialog shown here is hidden at the start of the response callback.
		showProgressDialog("加载中");
		loadData(false);
	}

	/**
	 * 获取商品列表
	 * @param isLoadMore 是否为加载更多操作
	 */
	private void getmealshowlist(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				// The dialog is hidden first, so it closes on every outcome, including a parse
				// error.
				hideProgressDialog();
				List<MealShowList> list = null;
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject reObj = obj.getJSONObject("header");
					String code = reObj.getString("code");
					if ("1".equals(code)) {
						list = new MealShowList().jsonString2EntityArray(result);
						// An empty page stops both indicators and leaves listData as it was. A
						// header code other than "1" also stops both.
						if (list != null && list.size() != 0) {
							if (isLoadMore) {	//加载更多操作
								listData.addAll(list);
							}else {				//刷新操作
								listData.clear();
								// On refresh the old list is emptied and then swapped for the
								// parsed page. setData then builds an adapter over this new list.
								listData = list;
							}
							setData(isLoadMore);
						}else {
							Toast.makeText(MealShowActivity.this, getResources().getString(R.string.no_more_items), Toast.LENGTH_SHORT).show();
							onLoad();
						}
					} else {
						if (isLoadMore) {
							// Undoes the increment from loadData. For example, if the request for
							// page 3 fails, i returns to 2 and the next load-more asks for page 3
							// again.
							i--;
						}
						onLoad();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoadMore) {
						i--;
					}
					onLoad();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(new String[] { listURL });

	}
	/**
	 * After a refresh, a new adapter is built over listData. After a load-more, the adapter
	 * already holds listData, which addAll changed, so a notify is enough.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			hideProgressDialog();
			mAdapter = new MealShowListAdapter(this, listData);
			mListView.setAdapter(mAdapter);
		}else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	/**
	 * A load-more raises i and then requests that page. A refresh always requests page 1 and
	 * leaves i unchanged.
	 */
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			i++;
			listURL = baseURL + "?type=" + TYPE + "&pageindex=" + i	+ "&pagesize=8";
		}else {
			listURL = baseURL+ "?type=" + TYPE + "&pageindex=1" + "&pagesize=8";
		}
			getmealshowlist(isLoadMore);
	}
	/**
	 * Stops both the refresh and the load-more indicators, whichever one was running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	public void back_click(View view) {
		finish();
	}
	
	/**
	 * 跳转到发布美秀页面
	 * @param view
	 */
	public void publish_click(View view) {
		Intent intent = new Intent(this, MealShowPublishActivity.class);
		intent.putExtra("TYPE", TYPE);
		intent.putExtra("TITLE", TITLE);
		startActivity(intent);
		
	}
	/**
	 * loadData(false) already requests page 1. Resetting i afterwards makes the next load-more ask
	 * for page 2, for example 3 → 1 → 2.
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
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MealShowActivity.this, MealShowDetailActivity.class);
			// Row positions are shifted down by one before indexing listData, so position 1 opens
			// the first item.
			intent.putExtra("frag", position-1);
			intent.putExtra("TYPE", TYPE);
			intent.putExtra("uuid", listData.get(position-1).getId());
			intent.putExtra("comment", listData.get(position-1).getComment());
			intent.putExtra("praise", listData.get(position-1).getPraise());
			startActivity(intent);
		}
	};
}

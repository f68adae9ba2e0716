/*
 * Runs a live news search: each edit of the search box turns the typed text into an encoded
 * searchKey on the news-list URL and starts a GET request. The reply is parsed into News items
 * that replace newsData, and setData shows them through a new adapter. Taps map the row position
 * straight onto newsData, opening the picture detail for items with photos and the plain detail
 * otherwise.
 */
package com.pelraro.zhsc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.NewsListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class SearchNewActivity extends BaseActivity {

	private ListView mListView;

	private List<News> newsData = new ArrayList<News>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		showKeyboard();

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(ListItemClickListener);

		AutoCompleteTextView mACTV = (AutoCompleteTextView) this.findViewById(R.id.search);
		mACTV.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Fires on every edit, so each keystroke starts its own request; clearing the box
			// sends one with an empty searchKey.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				System.out.println("你要查询的是=" + str);
				toSearch(str);
			}
		});
	}

	protected void toSearch(String str) {
		// Uri.encode escapes spaces and non-ASCII text, e.g. "a b" becomes "a%20b", so the typed
		// key cannot break the query string.
		String baseUrl = UrlConstants.Z_GET_NEWS_LIST + "?searchKey=" + Uri.encode(str);
		loadData(baseUrl);
	}

	public void cancel_click(View view) {
		finish();
	}

	private void loadData(String url) {
		hideProgressDialog();
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					newsData = new News().jsonString2EntityArray(result);
					setData();

				} catch (Exception e) {
					e.printStackTrace();
					newsData = new ArrayList<News>();
					setData();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	protected void setData() {
		// A new adapter is built each time because newsData is a new list object after every
		// reply.
		NewsListAdapter mAdapter = new NewsListAdapter(this, newsData);
		mListView.setAdapter(mAdapter);
	}

	private OnItemClickListener ListItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BaseEntity entity = (BaseEntity) newsData.get(position);
			if (entity instanceof News) {
				News item = (News) entity;
				// 有图片的新闻用图片新闻详情打开
				if (item.getPhotoItems() != null && item.getPhotoItems().length > 0) {
					PicNewsDetailActivity.actionStart(SearchNewActivity.this, item);
				} else {
					NewsDetailActivity.actionStart(SearchNewActivity.this, item);
				}
			}
		}

	};
}

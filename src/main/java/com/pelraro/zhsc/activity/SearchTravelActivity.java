/*
 * Runs a live search over travel routes. Each edit in the search box sends a GET request, the
 * response is parsed into Travel items, and a fresh adapter is attached to show them. travelData
 * is replaced on every response, success or failure, and the click handler reads the same list the
 * latest adapter was built with. Tapping a row opens the route detail screen.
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
import com.pelraro.zhsc.adapter.HomeTravelListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.Travel;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchTravelActivity extends BaseActivity {

	private ListView mListView;

	private List<Travel> travelData = new ArrayList<Travel>();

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

			// Runs on every change, so each keystroke, including clearing the box, starts a
			// separate request.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				System.out.println("你要查询的是=" + str);
				toSearch(str);
			}
		});
	}

	protected void toSearch(String str) {
		// The typed text is percent-escaped with Uri.encode before being appended as the search
		// key.
		String baseUrl = "http://203.0.113.10:60003/zhsc/interface/travel?searchkey=" + Uri.encode(str);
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
					travelData = new Travel().jsonString2EntityArray(result);
					setData();

				} catch (Exception e) {
					// On a parse failure the list is reset to empty and redisplayed, so results
					// from an earlier query are cleared rather than left showing.
					e.printStackTrace();
					travelData = new ArrayList<Travel>();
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
		// A new adapter is created for each response instead of one being updated in place; it
		// shows whatever travelData holds at this moment.
		HomeTravelListAdapter mAdapter = new HomeTravelListAdapter(this, travelData);
		mListView.setAdapter(mAdapter);
	}

	private OnItemClickListener ListItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BaseEntity entity = (BaseEntity) travelData.get(position);
			if (entity instanceof Travel) {
				Travel item = (Travel) entity;
				TravelRouteDetailActivity.actionStart(SearchTravelActivity.this, item);
			}
		}

	};
}

/*
 * Runs a live search over classified listings. Each edit in the search box sends a GET request
 * with the typed text. A successful response is split into six entity kinds, which are merged into
 * one list shown through a shared adapter. wholeData is the single list that both the adapter and
 * the click handler index, so row positions and click positions match. Tapping a row opens the
 * detail screen, but only for CommonEntity items.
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
import com.pelraro.zhsc.adapter.Search_Tiaozao_List_Adapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.entity.TZ_ChuZu2;
import com.pelraro.zhsc.entity.SecondHand;
import com.pelraro.zhsc.entity.Transfer;
import com.pelraro.zhsc.entity.LifeService;
import com.pelraro.zhsc.entity.Recruitment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchTiaozaoActivity extends BaseActivity {

	private ListView mListView;
	private String baseUrl = "http://tz.portal.example/interface/getTzInfoList.aspx?type=0";
	/**
	 * Merged result list. The adapter is built on this same instance, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<BaseEntity> wholeData = new ArrayList<BaseEntity>();
	/**
	 * Per-kind results from the latest successful response; each is reassigned on every success
	 * and only feeds wholeData.
	 */
	private List<TZ_ChuZu2> rentListData = new ArrayList<TZ_ChuZu2>();
	private List<Sale> saleListData = new ArrayList<Sale>();
	private List<Recruitment> recruitmentListData = new ArrayList<Recruitment>();
	private List<LifeService> lifeServiceListData = new ArrayList<LifeService>();
	private List<Transfer> transferListData = new ArrayList<Transfer>();
	private List<SecondHand> secondHandListData = new ArrayList<SecondHand>();

	private Search_Tiaozao_List_Adapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		showKeyboard();

		adapter = new Search_Tiaozao_List_Adapter(this, wholeData);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(ListItemClickListener);

		AutoCompleteTextView mACTV = (AutoCompleteTextView) this.findViewById(R.id.search);
		mACTV.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Fires on every character change, including deletions down to an empty box, so each
			// keystroke issues its own request.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				toSearch(str);
			}
		});
	}

	protected void toSearch(String str) {
		// Uri.encode percent-escapes the text so spaces, non-ASCII characters or an ampersand
		// cannot split the query; for example "a b" is sent as "a%20b".
		loadList(baseUrl + "&searchKey=" + Uri.encode(str));
	}

	private void loadList(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					d(result);
					// Only a header code of "1" updates the list; any other code, or a parse
					// failure caught below, leaves the previous results on screen.
					if ("1".equals(new JSONObject(result).getJSONObject("header").getString("code"))) {
						// The same response string is parsed once per entity kind, and each kind
						// pulls out its own records. The merge order is rent, sale, recruitment,
						// life service, transfer, then second-hand, which is the row order the
						// user sees.
						rentListData = new TZ_ChuZu2().jsonString2EntityArray(result);
						saleListData = new Sale().jsonString2EntityArray(result);
						recruitmentListData = new Recruitment().jsonString2EntityArray(result);
						lifeServiceListData = new LifeService().jsonString2EntityArray(result);
						transferListData = new Transfer().jsonString2EntityArray(result);
						secondHandListData = new SecondHand().jsonString2EntityArray(result);
						wholeData.clear();
						wholeData.addAll(rentListData);
						wholeData.addAll(saleListData);
						wholeData.addAll(recruitmentListData);
						wholeData.addAll(lifeServiceListData);
						wholeData.addAll(transferListData);
						wholeData.addAll(secondHandListData);
						setData();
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

	protected void setData() {
		adapter.setListData(wholeData);
		adapter.notifyDataSetChanged();
	}

	private OnItemClickListener ListItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes wholeData, the list the adapter displays; tapping a row whose item
			// is not a CommonEntity does nothing.
			BaseEntity entity = (BaseEntity) wholeData.get(position);
			if (entity instanceof CommonEntity) {
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(SearchTiaozaoActivity.this, item);
			}
		}

	};

	public void cancel_click(View view) {
		finish();
	}
}

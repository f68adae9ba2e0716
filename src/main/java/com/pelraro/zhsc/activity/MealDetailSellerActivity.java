/*
 * Shows a seller's name, opening time, address and optional intro page, and lists that seller's
 * meals. onCreate reads the five extras that MealDetailActivity supplies, fills the texts and web
 * view through toSetText, then fetches the meal list with getmeal. Tapping a meal sends it back as
 * the "mealData" extra with result code 1 and closes the screen, which is the case
 * MealDetailActivity.onActivityResult acts on.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.Meal_home;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.FileHelper;
import com.pelraro.zhsc.view.NoScrollListView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MealDetailSellerActivity extends BaseActivity {

	/**
	 * All five fields come from the launch extras and are only read afterwards.
	 */
	private String sellerName,opentime,address,sellerIntroUrl,sellerId;
	/**
	 * Holds the fetched meals; a click position indexes this list directly.
	 */
	private List<Meal_home> mealData = new ArrayList<Meal_home>();
	private NoScrollListView mListView;
	private MealListAdapter mAdapter;
	private WebView mwv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_detail_seller);

		Intent intent = getIntent();
		sellerName = (String) intent.getExtras().get("sellerName");
		opentime = (String) intent.getExtras().get("opentime");
		address = (String) intent.getExtras().get("address");
		sellerIntroUrl = (String) intent.getExtras().get("sellerIntroUrl");
		sellerId = (String) intent.getExtras().get("sellerId");
		
		mListView = (NoScrollListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(ListItemClickListener);
		toSetText();
		// The seller's meal list is requested by sellerId as soon as the screen is created.
		getmeal("http://203.0.113.10:60003/zhsc/interface/delicacy?sellerid=" + sellerId);
	}
	
	/**
	 * 设置数据
	 */
	private void toSetText() {
		TextView info3 = (TextView) findViewById(R.id.sellerName);
		info3.setText(this.sellerName);
		
		TextView info4 = (TextView) findViewById(R.id.opentime);
		info4.setText(this.opentime);
		
		TextView info5 = (TextView) findViewById(R.id.address);
		info5.setText(address);
		
		// The web view is set up and loaded only for a non-empty intro URL. Otherwise its progress
		// view is hidden right away, since no page will finish to hide it.
		if (!TextUtils.isEmpty(sellerIntroUrl) && sellerIntroUrl != null) {
			mwv = (WebView) findViewById(R.id.sellerIntro);
			setWebView();
			mwv.loadUrl(sellerIntroUrl);
		}else{
			findViewById(R.id.web_client_progress).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置WebView
	 */
	private void setWebView() {
		// Uses the same client setup as the detail screen: the asset script runs on each page
		// start, and the progress view is hidden when a page finishes.
		mwv.setWebChromeClient(new WebChromeClient());

		mwv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					String jsStr = FileHelper.readFileToString(getAssets().open("js/page_on_load.js"));
					mwv.loadUrl("javascript:" + jsStr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				findViewById(R.id.web_client_progress).setVisibility(View.GONE);
			}
		});

		mwv.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 获取商家下的商品列表
	 */
	private void getmeal(String urlmeal) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject reObj = obj.getJSONObject("header");
					String code = reObj.getString("code");
					if ("1".equals(code)) {
						// The list is replaced with the parsed meals and a new adapter is built
						// over it, so item positions match mealData.
						mealData = new Meal_home().jsonString2EntityArray(result);
						mAdapter = new MealListAdapter(MealDetailSellerActivity.this, mealData);
						mListView.setAdapter(mAdapter);
						// The progress bar is hidden for either header code, and also when the
						// response can't be parsed.
						findViewById(R.id.progressbar).setVisibility(View.GONE);
					} else {
						Toast.makeText(MealDetailSellerActivity.this, "获取商品列表失败！", Toast.LENGTH_SHORT).show();
						findViewById(R.id.progressbar).setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MealDetailSellerActivity.this, "获取商品列表失败！", Toast.LENGTH_SHORT).show();
					findViewById(R.id.progressbar).setVisibility(View.GONE);
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(new String[] { urlmeal });

	}

	public void back_click(View view) {
		finish();
	}

	/**
	 * Returns the tapped meal to the caller with result code 1 and finishes. The meal object must
	 * be Serializable to travel as this extra.
	 */
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MealDetailSellerActivity.this, MealDetailActivity.class);
			intent.putExtra("mealData", (Serializable) mealData.get(position));
			setResult(1, intent);
			finish();
		}
	};
}

/*
 * Shows one meal's detail screen. The meal comes either from a Meal_home passed in the launch
 * intent or, failing that, from a fetch of the URL extra, after which the same view is built. init
 * counts a view, then fills detailContainer: an optional image pager at index 0, title and button
 * text, a web section with the detail page, the seller card and the comment list. When another
 * meal is picked on the seller screen, onActivityResult swaps the pager and web section and
 * refetches comments, while the seller and comment cards stay in place. Every network callback
 * here acts only when the JSON header code is "1".
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealShowPLListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.entity.MealShowPL;
import com.pelraro.zhsc.entity.Meal_home;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.FileHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.MyListView;
import com.pelraro.zhsc.view.ScrollImagePager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MealDetailActivity extends BaseActivity implements View.OnClickListener,ScrollImagePager.OnPageChangeListenerInterface{

	/**
	 * Extra key for the detail URL. It is read only when no meal object came with the intent, and
	 * callers set it through actionStart.
	 */
	private static final String KEY_OBJ_URL = "KEY_OBJ_URL";
	public static final String KEY_OBJ = "KEY_OBJ";
	private LinearLayout detailContainer;
	private ScrollView mScrollview;
	// 添加图片切换器
	private ScrollImagePager imagePager;
	private WebView mwv;
	private List<MealShowPL> listData = new ArrayList<MealShowPL>();
	private MealShowPLListAdapter mAdapter;
	private TextView more;
	private MyListView mListView;
	/**
	 * Current meal. Every view-building method reads it, so it must be set before init runs, and
	 * onActivityResult replaces it.
	 */
	private Meal_home detailData = null;
	private String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_detail);
		Intent intent = getIntent();
		url = intent.getStringExtra(KEY_OBJ_URL);
		// A passed meal object wins over the URL. With neither a meal nor a non-blank URL, nothing
		// below onCreate is built.
		detailData = (Meal_home) intent.getExtras().get(KEY_OBJ);
		if(detailData != null){
			init();
		}else if(url != null && !url.trim().isEmpty()){
			loadMealDetail(url);
		}
	}

	private void init() {
		// Sends a hit-count request with type=1 and the meal id. Its callback only logs success,
		// so the screen does not wait on it.
		toHit("http://203.0.113.10:60003/zhsc/interface/hit/addcount?type=1&id="+ detailData.getId());
		detailContainer = (LinearLayout) findViewById(R.id.detailContainer);
		mScrollview = (ScrollView) findViewById(R.id.detailContainer1);
		// 添加图片切换器
		installImagePager();
		// 显示标题数据
		setTitleView();
		// 显示按钮视图
		setButtonView();
		// 添加webview视图
		addWebActivity();
		// 添加卖家视图
		addSellerActivity();
		// 添加商家评论视图
		addPingLunList();
	}

	/**
	 * Appends the seller card after the sections already in the container. Tapping its row opens
	 * the seller screen for a result and passes the five fields that screen reads from its extras.
	 */
	private void addSellerActivity() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mealdetail_item_seller, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(0, 0, 0, 20);
		groupView.setLayoutParams(lp);
		detailContainer.addView(groupView);
		
		TextView info3 = (TextView) groupView.findViewById(R.id.sellerName);
		info3.setText(detailData.getSellerName());
		
		TextView info4 = (TextView) groupView.findViewById(R.id.opentime);
		info4.setText(detailData.getOpentime());
		
		TextView info5 = (TextView) groupView.findViewById(R.id.address);
		info5.setText(detailData.getAddress());
		LinearLayout mll = (LinearLayout) groupView.findViewById(R.id.seller);
		mll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MealDetailActivity.this, MealDetailSellerActivity.class);
				intent.putExtra("sellerName", detailData.getSellerName());
				intent.putExtra("opentime", detailData.getOpentime());
				intent.putExtra("address", detailData.getAddress());
				intent.putExtra("sellerIntroUrl", detailData.getSellerIntroUrl());
				intent.putExtra("sellerId", detailData.getSellerId());
				// Request code 0 is the only code onActivityResult handles.
				startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * 接收由MealDetailSellerActivity通过intent返回的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only result code 1 carries a new meal, which the seller screen sets together with
			// the "mealData" extra. Any other result leaves the screen unchanged.
			if (resultCode == 1) {
				// The old pager is removed only when the old meal had photos, because only then
				// did installImagePager add it.
				if (detailData.getPhotos().size()>0) {
					detailContainer.removeView(imagePager);
				}
				detailData = (Meal_home) data.getExtras().get("mealData");
				if (detailData.getPhotos().size()>0) {
					installImagePager();
					// The old web section sits at index 2 when a new pager was just inserted at 0,
					// and at index 1 otherwise. For example, old meal without photos: web at 1; a
					// new pager at 0 pushes it to 2, so index 2 is removed.
					detailContainer.removeViewAt(2);
				}else{
					detailContainer.removeViewAt(1);
				}
				setTitleView();
				setButtonView();
				addWebActivity();
				// The comments are refetched for the new id. getPL empties the shown list first,
				// so the old meal's comments do not linger while the request runs.
				getPL("http://203.0.113.10:60003/zhsc/interface/comment/list?type=3&uuid="+detailData.getId()+"&pageindex=1");
				// Returns the view to the top so the newly swapped sections are what the user
				// sees.
				mScrollview.smoothScrollTo(0, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Appends the comment card and starts the first comment page request. The "more" link opens
	 * the full comment screen for this meal with type "3".
	 */
	private void addPingLunList() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mealdetail_item_pinglun, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(0, 0, 0, 20);
		groupView.setLayoutParams(lp);
		detailContainer.addView(groupView);

		mListView = (MyListView) groupView.findViewById(R.id.listview);
		// mListView is assigned before this call because the callback sets its adapter.
		getPL("http://203.0.113.10:60003/zhsc/interface/comment/list?type=3&uuid="+detailData.getId()+"&pageindex=1");
		more = (TextView) groupView.findViewById(R.id.more_pinglun);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MealDetailActivity.this, MealShowPLActivity.class);
				intent.putExtra("TYPE", "3");
				intent.putExtra("uuid", detailData.getId());
				intent.putExtra("comment", detailData.getComment());
				intent.putExtra("praise", detailData.getPraise());
				startActivity(intent);
			}
		});
	}
	/**
	 * Empties the current list, then fetches one comment page and, on a non-empty result, attaches
	 * a new adapter over the parsed list.
	 */
	private void getPL(String url) {
		// The existing adapter holds this same list object, so clearing it and notifying blanks
		// the shown comments at once.
		listData.clear();
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject reObj = obj.getJSONObject("header");
					String code = reObj.getString("code");
					if ("1".equals(code)) {
						// listData is replaced by a new list rather than filled. The old adapter
						// keeps the emptied list until a new adapter is set.
						listData = new MealShowPL().jsonString2EntityArray(result);
						if (listData.size() > 0) {
							mAdapter = new MealShowPLListAdapter(MealDetailActivity.this, listData);
							mListView.setAdapter(mAdapter);
							more.setText("更多评论");
						} else {
							more.setText("暂无评论，点击前去评论、点赞");
						}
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
		taskHelper.execute(new String[] { url });
	}
	private void toHit(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject reObj = obj.getJSONObject("header");
					String code = reObj.getString("code");
					if ("1".equals(code)) {
						System.out.println("浏览次数+1");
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
		taskHelper.execute(new String[] { url });
	}
	/**
	 * Inserts the web section right after the section ahead of it. That section is at index 1 when
	 * the pager occupies index 0, and at index 0 when there are no photos.
	 */
	private void addWebActivity() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mealdetail_item_webview, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(0, 0, 0, 20);
		groupView.setLayoutParams(lp);
		if (detailData.getPhotos().size()<1) {
			detailContainer.addView(groupView,1);
		}else{
			detailContainer.addView(groupView,2);
		}
		
		mwv = (WebView) groupView.findViewById(R.id.webContent);
		// Clients and JavaScript are configured before loadUrl so that they apply to the first
		// page load.
		setWebView();
		mwv.loadUrl(detailData.getDetailUrl());
	}
	
	/**
	 * 设置WebView
	 */
	private void setWebView() {
		mwv.setWebChromeClient(new WebChromeClient());

		mwv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					// On every page start, the asset script is read and run in the page through a
					// javascript: URL. A read failure only logs and the page still loads.
					String jsStr = FileHelper.readFileToString(getAssets().open("js/page_on_load.js"));
					mwv.loadUrl("javascript:" + jsStr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress view is looked up on the whole activity, and it is hidden once any
				// page in this WebView finishes.
				findViewById(R.id.web_client_progress).setVisibility(View.GONE);
			}
		});
		
		mwv.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 设置标题上的数据
	 */
	private void setTitleView() {
		TextView titleText = (TextView) findViewById(R.id.textTitle);
		// The three fields are filled only when the title is not the empty string. A null title
		// still passes this check.
		if (!("").equals(detailData.getTitle())) {
			titleText.setText(detailData.getTitle());
			TextView titleHit = (TextView) findViewById(R.id.textHit);
			titleHit.setText(detailData.getHit());
			TextView info1 = (TextView) findViewById(R.id.textInfo1);
			info1.setText(detailData.getPrice());
		}

	}

	/**
	 * 设置按钮上的数据
	 */
	private void setButtonView() {
		TextView contacts = (TextView) findViewById(R.id.textContract);
		contacts.setText(detailData.getContract());
		TextView phone = (TextView) findViewById(R.id.textPhone);
		phone.setText(detailData.getPhone());
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * 安装图片选择器
	 */
	private void installImagePager() {
		// Copies the photo URLs into an array and returns without adding anything when there are
		// none.
		String[] imgUrls = new String[detailData.getPhotos().size()];
		for (int i = 0; i < detailData.getPhotos().size(); i++) {
			imgUrls[i] = detailData.getPhotos().get(i).getUrl();
		}
		if (imgUrls == null || imgUrls.length < 1) {
			return;
		}

		List<ImageInfo> images = new ArrayList<ImageInfo>();
		int index = 1;
		for (String url : imgUrls) {
			ImageInfo img = new ImageInfo();
			img.setUrl(url);
			// Each caption is the position over the total. For example, three photos give "1/3",
			// "2/3" and "3/3".
			img.setDesc(index++ + "/" + imgUrls.length);
			images.add(img);
		}

		imagePager = new ScrollImagePager(this, images);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UnitConversion.pd2px(this, 180));
		// The pager always goes to index 0. addWebActivity and onActivityResult compute their
		// indices on that basis, so the position must not change.
		detailContainer.addView(imagePager, 0, lp);
	}

	
	/**
	 * Starts the detail screen with either a meal object or a URL. onCreate uses the object when
	 * it is non-null and otherwise uses the URL.
	 */
	public static void actionStart(Context context, Meal_home detailData, String url){
		Intent intent = new Intent(context, MealDetailActivity.class);
		intent.putExtra(KEY_OBJ_URL, url);
		intent.putExtra(KEY_OBJ, detailData);
		context.startActivity(intent);
	}
	
	/**
	 * 加载美食详情
	 * @param mealUrl 详情地址
	 */
	private void loadMealDetail(String mealUrl) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					// The raw response is logged before parsing, so it is recorded even when
					// parsing fails.
					Log.v("MealDetailActivity", result);
					JSONObject obj = new JSONObject(result);
					JSONObject reObj = obj.getJSONObject("header");
					String code = reObj.getString("code");
					// The view is built only after the meal has been parsed. When the header code
					// is not "1", or parsing throws, the screen stays empty.
					if ("1".equals(code)) {
						detailData = new Meal_home().jsonString2Entity(result);
						init();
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
		taskHelper.execute(new String[] { mealUrl });
	}
	
	@Override
	public void onClick(View v) {
		// Only back_btn is handled here; any other id does nothing.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	public void back_click(View view) {
		finish();
	}

	/**
	 * Opens an SMS compose screen addressed to the meal's phone number.
	 */
	public void message_click(View view) {
		Intent intent = new Intent();  
        intent.setAction(Intent.ACTION_SENDTO);  
        intent.setData(Uri.parse("smsto:" + detailData.getPhone()));  
        startActivity(intent);  
	}

	/**
	 * Tries to place the call directly. The catch below falls back to the dialer.
	 */
	public void phone_click(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + detailData.getPhone()));
		try {
			startActivity(intent);
		} catch (SecurityException e) {
			// Without the permission, open the dialer with the number instead.
			intent.setAction(Intent.ACTION_DIAL);
			startActivity(intent);
		}
	}
}

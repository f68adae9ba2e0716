/*
 * Shows one travel entry: an image pager, title and price, seller and contact fields, an embedded
 * web page and the first page of comments. The entry arrives either as a Travel extra put there by
 * actionStart or is fetched from an address extra. In the fetched case, the type is derived from
 * the entry's type name before init builds the screen. init needs detailData and KEY_TYPE set,
 * because every part it builds reads them. Separate GET requests record a view, load the comments
 * and, when needed, load the entry itself.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealShowPLListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.entity.MealShowPL;
import com.pelraro.zhsc.entity.Travel;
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

/**
 * 旅游详情
 *
 */
public class TravelDetailActivity extends BaseActivity implements ScrollImagePager.OnPageChangeListenerInterface {

	/**
	 * Extra key for the Travel object; actionStart puts it in and onCreate reads it back.
	 */
	public final static String KEY_OBJ = "KEY_OBJ";

	private static final String KEY_OBJ_URL = "KEY_OBJ_URL";

	/** 路线1 */
	private static final String TYPE_TRAVEL_ROUTE = "1";
	/** 攻略3 */
	private static final String TYPE_TRAVEL_STRATEGY = "3";

	private LinearLayout detailContainer;
	private WebView mwv; // 网页显示

	private MealShowPLListAdapter mAdapter;
	private MyListView mListView;
	private List<MealShowPL> listData = new ArrayList<MealShowPL>();
	private TextView more;
	private Travel detailData = null;
	/**
	 * Chooses the visible sections: "1" shows seller, coupon and action bar, and "3" hides them.
	 * It comes from the launching intent or is set by loadTravelDetail.
	 */
	private String KEY_TYPE;

	private String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_detail);

		Intent intent = getIntent();
		detailData = (Travel) intent.getExtras().get(KEY_OBJ);
		KEY_TYPE = (String) intent.getExtras().get("KEY_TYPE");
		url = intent.getStringExtra(KEY_OBJ_URL);
		// The object extra takes precedence; the address is used only when no object was passed.
		if (detailData != null) {
			init();
		} else {
			// With neither an object nor a non-blank address, nothing is filled in.
			if (url != null && !url.trim().isEmpty()) {
				loadTravelDetail(url);
			}
		}

	}

	private void init(){
		// Records a view of this entry; the response is only logged.
		toHit("http://203.0.113.10:60003/zhsc/interface/hit/addcount?&type=2&id="+ detailData.getId());

		detailContainer = (LinearLayout) findViewById(R.id.detailContainer);
		// The pager is inserted at index 0 of the container, so it sits above the sections added
		// after it.
		installImagePager();

		setTitleView();// 标题、价格、简介
		setButtonView();// 联系人、电话

		// The web section is added before the comment section, so it appears above it in the
		// container.
		addWebActivity();
		addPingLunList();
		LinearLayout sellerLayout= (LinearLayout) findViewById(R.id.seller);
		sellerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravelDetailActivity.this, TravelDetailSellerActivity.class);
				intent.putExtra("sellerIntroUrl",detailData.getSellerIntroUrl());
				startActivity(intent);
			}
		});
	}
	/**
	 * 底部的畅所欲言布局
	 */
	private void addPingLunList() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mealdetail_item_pinglun, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 20);

		groupView.setLayoutParams(lp);

		detailContainer.addView(groupView);

		mListView = (MyListView) groupView.findViewById(R.id.listview);
		// Only the first page of comments is shown here; the full list is on the comments screen
		// opened by the link below.
		getPL("http://203.0.113.10:60003/zhsc/interface/comment/list?type=4&uuid=" + detailData.getId() + "&pageindex=1");

		more = (TextView) groupView.findViewById(R.id.more_pinglun);

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(TravelDetailActivity.this, MealShowPLActivity.class);
				intent.putExtra("TYPE", "4");
				intent.putExtra("uuid", detailData.getId());
				intent.putExtra("comment", detailData.getComment());
				intent.putExtra("praise", detailData.getPraise());
				startActivity(intent);

			}
		});
	}

	private void getPL(String url) {
		listData.clear();
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject headObj = jsonObj.getJSONObject("header");
					if ("1".equals(headObj.getString("code"))) {
						listData = new MealShowPL().jsonString2EntityArray(result);
						// When there is at least one comment, the list is bound and the link
						// offers more comments; when there are none, the link invites the first
						// comment. A non-success code leaves the link text unchanged.
						if (listData.size() > 0) {
							mAdapter = new MealShowPLListAdapter(TravelDetailActivity.this, listData);
							mListView.setAdapter(mAdapter);
							more.setText("更多评论");
						} else
							more.setText("暂无评论，点击前去评论、点赞");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);

	}

	/**
	 * 增加景点或商户浏览次数
	 */
	private void toHit(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject headObj = jsonObj.getJSONObject("header");
					if ("1".equals(headObj.getString("code"))) {
						System.out.println("浏览次数+1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * 加 载WebView
	 */
	private void addWebActivity() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mealdetail_item_webview, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 20);

		groupView.setLayoutParams(lp);

		detailContainer.addView(groupView);

		mwv = (WebView) groupView.findViewById(R.id.webContent);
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

				// 向WebView加载自有的js代码
				try {
					// Injects a bundled asset script into each page as it starts loading; if the
					// asset can't be read, the page loads without it.
					String jsStr = FileHelper.readFileToString(getAssets().open("js/page_on_load.js"));
					mwv.loadUrl("javascript:" + jsStr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Hides the loading indicator once a page finishes.
				findViewById(R.id.web_client_progress).setVisibility(View.GONE);
			}

		});
		// JavaScript must be enabled for the injected javascript: address to run.
		mwv.getSettings().setJavaScriptEnabled(true);

	}

	/**
	 * 设置标题信息
	 */
	private void setTitleView() {
		TextView text = (TextView) findViewById(R.id.textTitle);
		text.setText(detailData.getTitle());

		TextView textHit = (TextView) findViewById(R.id.textHit);
		textHit.setText(detailData.getHit());

		TextView info1 = (TextView) findViewById(R.id.textInfo1);
		info1.setText(detailData.getPrice());

		// Route entries fill in vouchers, seller name, phone and address. The coupon row is hidden
		// when the voucher value is empty or "0": for example, "0" hides it while "20" keeps it.
		if (TYPE_TRAVEL_ROUTE.equals(KEY_TYPE)) {

			TextView info2 = (TextView) findViewById(R.id.coupon);
			info2.setText("代金券 " + detailData.getVouchers() + "元");
			if(TextUtils.isEmpty(detailData.getVouchers()) || "0".equals(detailData.getVouchers())) {
				((LinearLayout) findViewById(R.id.coupon_ll)).setVisibility(View.GONE);
			}

			TextView info3 = (TextView) findViewById(R.id.sellerName);
			info3.setText(detailData.getSellerName());

			TextView info4 = (TextView) findViewById(R.id.phone);
			info4.setText(detailData.getPhone());

			TextView info5 = (TextView) findViewById(R.id.address);
			info5.setText(detailData.getAddress());

			((LinearLayout) findViewById(R.id.ll_seller)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.action_bar)).setVisibility(View.VISIBLE);
		}
		// Strategy entries hide seller, coupon and action bar; any other type value leaves these
		// sections as the layout declares them.
		if (TYPE_TRAVEL_STRATEGY.equals(KEY_TYPE)) {

			((LinearLayout) findViewById(R.id.ll_seller)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.coupon_ll)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.action_bar)).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置联系人和电话
	 */
	private void setButtonView() {
		TextView textPraise = (TextView) findViewById(R.id.textContract);
		textPraise.setText(detailData.getContract());

		TextView textPublishTime = (TextView) findViewById(R.id.textPhone);
		textPublishTime.setText(detailData.getPhone());
	}

	/**
	 * 设置图片
	 */
	private void installImagePager() {

		// Collects the photo addresses; an entry with no photos returns early and no pager is
		// added.
		String[] imgUrls = new String[detailData.getPhotos().size()];
		for (int x = 0; x < detailData.getPhotos().size(); x++) {
			imgUrls[x] = ((Travel.Photos) detailData.getPhotos().get(x)).getUrl();

		}
		if (imgUrls == null || imgUrls.length < 1) {
			return;
		}
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		int index = 1;
		for (String url : imgUrls) {
			ImageInfo img = new ImageInfo();
			img.setUrl(url);
			// Each caption is its position counted from 1 over the total, so the second of three
			// images reads "2/3".
			img.setDesc(index++ + "/" + imgUrls.length);
			images.add(img);
		}

		ScrollImagePager imagePager = new ScrollImagePager(TravelDetailActivity.this, images);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UnitConversion.pd2px(this, 180));
		detailContainer.addView(imagePager, 0, lp);
	}

	/**
	 * Activity启动
	 */
	public static void actionStart(Context context, Travel detailData, String frag,
								   String url) {
		// Either detailData or url may be null; onCreate uses the object first and falls back to
		// the address.
		Intent intent = new Intent(context, TravelDetailActivity.class);

		intent.putExtra(KEY_OBJ, detailData);
		intent.putExtra("KEY_TYPE", frag);
		intent.putExtra(KEY_OBJ_URL, url);
		context.startActivity(intent);
	}

	/**
	 * 返回事件
	 */
	public void back_click(View view) {
		finish();
	}

	/**
	 * 短信按钮
	 */
	public void message_click(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// Opens a messaging app addressed to the entry's phone number.
		intent.setData(Uri.parse("smsto:" + detailData.getPhone()));
		startActivity(intent);
	}

	/**
	 * 当前手机打电话
	 */
	public void phone_click(View view) {
		Intent intent = new Intent();
		// ACTION_CALL places the call at once and throws SecurityException when the call
		// permission is missing.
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

	/**
	 * 文章详情
	 */
	private void loadTravelDetail(String travelUrl) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject headObj = jsonObj.getJSONObject("header");
					if ("1".equals(headObj.getString("code"))) {
						// The type name decides KEY_TYPE: the strategy name maps to "3", and any
						// other name maps to "1".
						detailData = new Travel().jsonString2Entity(result);

						if ("攻略".equals(detailData.getTravelTypeName())) {
							KEY_TYPE = TravelDetailActivity.TYPE_TRAVEL_STRATEGY;
						} else {
							KEY_TYPE = TravelDetailActivity.TYPE_TRAVEL_ROUTE;
						}

						// init runs only after detailData is set. A non-success code leaves the
						// screen empty without a message, while an exception shows a failure
						// toast.
						init();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TravelDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(travelUrl);

	}

	/**
	 * Page changes of the image pager are ignored here.
	 */
	@Override
	public void onPageSelected(int position) {

	}
}

/*
 * Shows one travel route, passed in by actionStart as a Travel extra under KEY_OBJ. onCreate
 * records a view with toHit and then fills detailContainer. installImagePager inserts a photo
 * pager at index 0, addWebActivity appends a WebView showing the route's detail page, and
 * addPingLunList appends the comment section, whose first page getPL fetches in the background.
 * setTitleView and setButtonView fill fixed fields of the layout, and the seller row, message and
 * phone handlers open other screens from the same Travel object. Every step reads detailData, so
 * it has to be set first.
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
import android.widget.TextView;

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

public class TravelRouteDetailActivity extends BaseActivity implements ScrollImagePager.OnPageChangeListenerInterface {

	public final static String KEY_OBJ = "KEY_OBJ";
	private WebView mwv;
	private MealShowPLListAdapter mAdapter;
	private MyListView mListView;
	private List<MealShowPL> listData = new ArrayList<MealShowPL>();

	private LinearLayout detailContainer;
	private TextView more;
	private Travel detailData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelroute_detail);
		
		Intent intent = getIntent();
		detailData = (Travel) intent.getExtras().get(KEY_OBJ);
		
		//请求 浏览次数
		toHit("http://203.0.113.10:60003/zhsc/interface/hit/addcount?type="+2+"&id="+detailData.getId());
		
		detailContainer = (LinearLayout) findViewById(R.id.detailContainer);
		// Runs before the other sections, but because the pager is inserted at index 0 it ends up
		// at the top whatever the call order.
		installImagePager();
		
		setTitleView();
		setButtonView();
		addWebActivity();
		addPingLunList();
		
		LinearLayout mll=(LinearLayout) findViewById(R.id.seller);
		mll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravelRouteDetailActivity.this,
						TravelDetailSellerActivity.class);
				// The seller screen loads whatever URL this extra carries.
				intent.putExtra("sellerIntroUrl", detailData.getSellerIntroUrl());
				startActivity(intent);
			}
		});
	}
	
	/**********************************************************************
	 * 三个模块的构造
	 **********************************************************************/
	
	private void addPingLunList(){
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.mealdetail_item_pinglun, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 20-pixel bottom margin separates this section from the next one in detailContainer.
		lp.setMargins(0, 0, 0, 20);
		
		groupView.setLayoutParams(lp);
		detailContainer.addView(groupView);
		
		mListView = (MyListView) groupView.findViewById(R.id.listview);
		// Comment type 4 and the route id select this route's comments; only the first page is
		// fetched here, and the more link opens MealShowPLActivity for the rest.
		String url = "http://203.0.113.10:60003/zhsc/interface/comment/list?type=4"+"&uuid="+detailData.getId()+"&pageindex="+1;
		getPL(url);
		more = (TextView) groupView.findViewById(R.id.more_pinglun);
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravelRouteDetailActivity.this,	MealShowPLActivity.class);		
				// MealShowPLActivity receives the same type "4" and route id, plus the comment and
				// praise values already held by detailData.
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
			public void assist(String result) {
				try {
					// Only a header.code of "1" changes the view; any other code or a parse error
					// leaves the list and the more link at their layout defaults.
					if ("1".equals(new JSONObject(result).getJSONObject("header").getString("code"))) {
						listData = new MealShowPL().jsonString2EntityArray(result);
						// An empty result gets no adapter; the link text then invites the user to
						// comment or like first, instead of offering more comments.
						if(listData.size()>0){
							mAdapter = new MealShowPLListAdapter(TravelRouteDetailActivity.this, listData);
							mListView.setAdapter(mAdapter);
							more.setText("更多评论");
						}else{
							more.setText("暂无评论，点击前去评论、点赞");
						}						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {}
		};
		
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);	
		taskHelper.execute(url);
	}
	
	private void toHit(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					// The view-counter result is only logged; nothing on the screen depends on it.
					if ("1".equals(new JSONObject(result).getJSONObject("header").getString("code"))) {
						System.out.println("浏览次数+1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {}
		};
		
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);	
		taskHelper.execute(url);
	}
	
	private void addWebActivity() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.mealdetail_item_webview, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 20);
		
		groupView.setLayoutParams(lp);
		detailContainer.addView(groupView);

		mwv = (WebView) groupView.findViewById(R.id.webContent);
		setWebView();
		// setWebView runs first so that script injection and progress hiding also apply to this
		// first load.
		mwv.loadUrl(detailData.getDetailUrl());
	}
	
	private void setWebView() {
		mwv.setWebChromeClient(new WebChromeClient());
		mwv.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					// The asset script is injected through a javascript: URL at every page start;
					// a read failure is only printed.
					String jsStr = FileHelper.readFileToString(getAssets().open("js/page_on_load.js"));
					mwv.loadUrl("javascript:" + jsStr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {			
				super.onPageFinished(view, url);
				// Hides the progress view in the activity layout once the page has loaded.
				findViewById(R.id.web_client_progress).setVisibility(View.GONE);
			}
		});
		
		mwv.getSettings().setJavaScriptEnabled(true);
	}

	private void setTitleView() {
		TextView titleText = (TextView) findViewById(R.id.textTitle);
		titleText.setText(detailData.getTitle());
		
		TextView info1 = (TextView) findViewById(R.id.textInfo1);
		info1.setText(detailData.getPrice());
		
		TextView info2 = (TextView) findViewById(R.id.coupon);
		// With vouchers "5" the text reads "代金券 5元"; an empty or "0" value hides the whole coupon
		// row instead.
		info2.setText("代金券 " + detailData.getVouchers()+"元" );
		if(TextUtils.isEmpty(detailData.getVouchers())||"0".equals(detailData.getVouchers()))
			(((LinearLayout)findViewById(R.id.coupon_ll))).setVisibility(View.GONE);
		
		
		TextView info3 = (TextView) findViewById(R.id.sellerName);
		info3.setText(detailData.getSellerName());
		
		TextView info4 = (TextView) findViewById(R.id.phone);
		info4.setText(detailData.getPhone());
		
		TextView info5 = (TextView) findViewById(R.id.address);
		info5.setText(detailData.getAddress());
	}
	
	private void setButtonView() {
		TextView contacts = (TextView) findViewById(R.id.textContract);
		contacts.setText(detailData.getContract());
		
		TextView phone = (TextView) findViewById(R.id.textPhone);
		phone.setText(detailData.getPhone());
	}
	
	private void installImagePager() {
		// Photo URLs are copied out of the Travel's photo list in order, with each element cast to
		// Travel.Photos.
		String[] imgUrls = new String[detailData.getPhotos().size()];	
		for (int i = 0; i < detailData.getPhotos().size(); i++) {
			imgUrls[i] = ((Travel.Photos) detailData.getPhotos().get(i)).getUrl();
		}
		if (imgUrls != null && imgUrls.length >= 1) {
			List<ImageInfo> images = new ArrayList<ImageInfo>();
			int i = 1;
			for (String url : imgUrls) {
				ImageInfo img = new ImageInfo();
				img.setUrl(url);
				// Captions count from 1: with 3 photos they read "1/3", "2/3" and "3/3".
				img.setDesc(new StringBuilder().append(i++).append("/")
						.append(imgUrls.length).toString());
				images.add(img);
			}
			ScrollImagePager imagePager = new ScrollImagePager(this,
					images);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					UnitConversion.pd2px(this, 180));
			// A route with no photos gets no pager; otherwise the pager sits at the top of
			// detailContainer at a height of 180, converted by UnitConversion.pd2px.
			detailContainer.addView(imagePager, 0, lp);
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		
	}
	
	/**
	 * Entry point for other screens; the Travel goes into the intent as an extra, so it must be a
	 * type that putExtra accepts.
	 */
	public static void actionStart(Context context, Travel detailData) {
		Intent intent = new Intent(context, TravelRouteDetailActivity.class);
		intent.putExtra(KEY_OBJ, detailData);
		context.startActivity(intent);
	}
	
	public void back_click(View view) { finish(); }
	
	public void message_click(View view) {
		Intent intent=new Intent();
		intent.setAction("android.intent.action.SENDTO");
		// The smsto: URI opens a messaging app with the route's phone number as the recipient.
		intent.setData(Uri.parse("smsto:"+detailData.getPhone()));
		startActivity(intent);
	}
	
	public void phone_click(View view) {
		Intent intent = new Intent();
		// ACTION_CALL places the call directly and needs the call permission; the fallback below
		// keeps the same tel: data.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:"+detailData.getPhone()));
		try {
			startActivity(intent);
		} catch (SecurityException e) {
			// Without the permission, open the dialer with the number instead.
			intent.setAction("android.intent.action.DIAL");
			startActivity(intent);
		}
	}
	
}

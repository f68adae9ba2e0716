/*
 * Opens the URL passed as the detailURL extra in a WebView with JavaScript enabled, and closes
 * when the back button is tapped.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;

/**
 * 广告详情：在网页中打开detailURL
 */
public class AvertActivity extends BaseActivity {
	private WebView mwv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avert);
		String detailURL = getIntent().getStringExtra("detailURL");
		mwv = (WebView) findViewById(R.id.webview);
		mwv.getSettings().setJavaScriptEnabled(true);
		// 页面中的链接仍在本页打开
		mwv.setWebViewClient(new WebViewClient());
		mwv.loadUrl(detailURL);
	}

	public void back_click(View view) {
		finish();
	}
}

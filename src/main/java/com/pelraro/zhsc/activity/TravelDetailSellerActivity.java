/*
 * Shows a seller's introduction page in a WebView: onCreate reads the "sellerIntroUrl" extra, and
 * setWebView installs the page clients and turns on JavaScript before the URL is loaded, so the
 * first page already passes through those hooks. At each page start a script from the app's assets
 * is injected, and the loading indicator is hidden when a page finishes.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.FileHelper;

import java.io.IOException;

public class TravelDetailSellerActivity extends BaseActivity {

	private WebView mwv;
	private String sellerIntroUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_detail_seller);
		
		Intent intent = getIntent();
		sellerIntroUrl = (String) intent.getExtras().get("sellerIntroUrl");

		mwv = (WebView) findViewById(R.id.webContent);
		setWebView();
		mwv.loadUrl(sellerIntroUrl);
	}
	
	public void back_click(View view) { finish(); }
	
	private void setWebView() {
		mwv.setWebChromeClient(new WebChromeClient());
		mwv.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					// The script is read again at every page start; if the asset can't be read,
					// the exception is only printed and the page loads without the script.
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
}

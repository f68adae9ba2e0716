/*
 * Drives the settings screen: it shows the cache size, lets the user clear it, share the app by
 * SMS, open the about page and check for updates. On start it requests the server's latest version
 * record. setData compares that record with the installed version and writes either the up-to-date
 * label or the newer version into mVersion1. version_click reads that label back to choose between
 * a toast and an update popup, whose confirm button starts UpdateService with the download
 * address.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.Version;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.DataCleanManager;
import com.pelraro.zhsc.util.UpdateService;
import com.pelraro.zhsc.view.Popup2;

import org.json.JSONObject;

public class SetActivity extends BaseActivity {

	private LinearLayout mll;
	private TextView mVersion1, mCache;

	/**
	 * Starts as a fresh instance so version_click can read it before the request returns; it is
	 * replaced only by a response whose header code is "1".
	 */
	private Version versionData = new Version();
	private String shareText = "关心珠海动态，方便你我生活。下载珠海本地门户网站“珠海视窗”App，地址：http://www.portal.example/apk/app.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);

		mll = (LinearLayout) findViewById(R.id.layout);

		mVersion1 = (TextView) findViewById(R.id.version1);
		mCache = (TextView) findViewById(R.id.cache);

		try {
			mCache.setText(DataCleanManager.getCacheSize(getCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadVersion("http://203.0.113.10:60003/zhsc/interface/appversion?type=android");
		showProgressDialog("请稍后...");
	}

	public void clear_click(View view) throws Exception {
		DataCleanManager.cleanInternalCache(SetActivity.this);
		Toast.makeText(SetActivity.this, "清除成功！", Toast.LENGTH_SHORT).show();
		// The label is set to a fixed zero value rather than re-measured; if cleaning throws, the
		// exception leaves the method before the toast and this update.
		mCache.setText("0 Byte");
	}

	public void share_click(View view) {
		String number = "";
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with an smsto: URI and an empty number opens an SMS composer with no
		// recipient and the share text pre-filled.
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("sms_body", shareText);
		startActivity(sendIntent);
	}

	public void version_click(View view) {
		// Until setData has run, the label does not hold the up-to-date text, so after a failed
		// version request the popup opens with the initial Version's fields.
		if (TextUtils.equals(mVersion1.getText().toString(), "已是最新版本")) {
			Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
		} else {
			RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item4,
					null);
			// The popup is sized from the root layout: for a 1000x1600 layout it is 800x1200.
			final Popup2 mPop = new Popup2(this, popupView, R.id.popup_layout_item4, mll.getWidth() * 4 / 5,
					mll.getHeight() * 3 / 4);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();
			TextView mTitle = (TextView) popupView.findViewById(R.id.title);
			mTitle.setText("新版本更新内容");
			TextView mMessage = (TextView) popupView.findViewById(R.id.message);
			mMessage.setText(versionData.getClientInfo());
			TextView mCancel = (TextView) popupView.findViewById(R.id.cancel);
			mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});
			TextView mSure = (TextView) popupView.findViewById(R.id.sure);
			mSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 创建服务用于下载
					Intent intent = new Intent(SetActivity.this, UpdateService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// 设置下载地址
					intent.putExtra("apkURL", versionData.getClientUrl());
					// 启动服务
					startService(intent);
					mPop.dismiss();
				}
			});
		}
	}

	public void about_click(View view) {
		Intent intent = new Intent(SetActivity.this, AboutActivity.class);
		startActivity(intent);
	}

	public void back_click(View view) {
		finish();
	}

	private void loadVersion(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				// The progress dialog is hidden on every response, even when the code is not "1"
				// or parsing fails.
				hideProgressDialog();
				try {
					if ("1".equals(new JSONObject(result).getJSONObject("header").getString("code"))) {
						versionData = new Version().jsonString2Entity(result);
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
		TextView mVersion = (TextView) findViewById(R.id.version);
		mVersion.setText("V" + getVersionName());
		// Exact string comparison: any difference, such as an installed "2.1" against a server
		// "2.1.0", counts as a new version, which shows the badge icon and the server's version
		// text.
		if (TextUtils.equals(getVersionName(), versionData.getClientVersion())) {
			mVersion1.setText("已是最新版本");
		} else {
			ImageView mIV = (ImageView) findViewById(R.id.version_iv);
			mIV.setVisibility(View.VISIBLE);
			mVersion1.setText(versionData.getClientVersion());
		}
	}
}

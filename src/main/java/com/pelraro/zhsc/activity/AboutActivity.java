/*
 * Shows the app version, prefixed with V and read through BaseActivity's getVersionName, and
 * closes when the back button is tapped.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView mVersion = (TextView) findViewById(R.id.version);
		mVersion.setText("V" + getVersionName());
	}

	public void back_click(View view) {
		finish();
	}
}

/*
 * Shows the member details saved at login and lets the user log out. onCreate sets a result intent
 * with code 1 and Cancel false, so leaving the screen any other way still reports that result.
 * logout_click replaces it with Cancel true, removes the saved login keys and finishes. The result
 * intent targets the FromClass extra.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.CircleImageView;

/**
 * 个人信息：显示本地保存的会员资料，可退出登录。
 * 返回结果码1，附带Cancel（退出登录后为true），我的册客菜单据此刷新。
 */
public class PersonActivity extends BaseActivity {
	/**
	 * Class object taken from the intent extras and used only as the target of the result intent.
	 */
	private Class FromClass;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);
		sp = new SharedPreferencesUtil(this);
		Intent intent = getIntent();
		// getExtras() is dereferenced, so starting this screen without extras throws
		// NullPointerException.
		FromClass = (Class) intent.getExtras().get("FromClass");
		// 未退出登录就返回时，Cancel为false
		backActivity(false);

		((TextView) findViewById(R.id.name)).setText(sp.getString("name", ""));
		((TextView) findViewById(R.id.account)).setText(sp.getString("account", ""));
		((TextView) findViewById(R.id.phone)).setText(sp.getString("phone", ""));
		((TextView) findViewById(R.id.sex)).setText(sp.getString("sex", ""));
		((TextView) findViewById(R.id.realName)).setText(sp.getString("realName", ""));
		((TextView) findViewById(R.id.birthday)).setText(sp.getString("birthday", ""));
		((TextView) findViewById(R.id.areaName)).setText(sp.getString("areaName", ""));
		((TextView) findViewById(R.id.circleName)).setText(sp.getString("circleName", ""));
		((TextView) findViewById(R.id.vMoney)).setText("¥" + sp.getString("vMoney", ""));
		// The photo is loaded only when a URL is saved; otherwise the view stays as it was
		// inflated.
		if (!TextUtils.isEmpty(sp.getString("userPhoto", ""))) {
			new ImageLoadHelper2(this).displayImage2(sp.getString("userPhoto", ""),
					(CircleImageView) findViewById(R.id.userPhoto));
		}
	}

	public void back_click(View view) {
		finish();
	}

	/**
	 * 退出登录：清除登录时保存的会员信息，不再自动登录
	 * 
	 * @param view
	 */
	public void logout_click(View view) {
		// Each key is removed one by one, so any key not listed here stays saved after logout.
		sp.remove("isLogined");
		sp.remove("userId");
		sp.remove("memberID");
		sp.remove("account");
		sp.remove("password");
		sp.remove("token");
		sp.remove("name");
		sp.remove("phone");
		sp.remove("userPhoto");
		sp.remove("vMoney");
		sp.remove("sex");
		sp.remove("realName");
		sp.remove("areaName");
		sp.remove("circleName");
		sp.remove("birthday");
		Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
		// Overwrites the Cancel=false result set in onCreate; it must be set before finish for the
		// caller to receive it.
		backActivity(true);
		finish();
	}

	private void backActivity(boolean cancel) {
		Intent intent = new Intent(PersonActivity.this, FromClass);
		intent.putExtra("Cancel", cancel);
		setResult(1, intent);
	}
}

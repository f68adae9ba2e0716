/*
 * Account-management screen whose buttons lead to personal info, password reset, payment and funds
 * screens, and which sends the user to login first whenever no token is stored. It reads the
 * caller's class from the launching Intent and forwards it, so the screen opened next knows where
 * the flow started.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

/**
 * 账户管理
 */
public class AccountManagerActivity extends BaseActivity {
	/**
	 * Class of the screen that opened this one; only the person and reset-password handlers
	 * forward it as the FromClass extra.
	 */
	private Class FromClass;
	private SharedPreferencesUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountmanager);
		sp = new SharedPreferencesUtil(this);
		Intent intent = this.getIntent();
		// The launching Intent must carry extras with a FromClass entry; with no extras
		// getExtras() returns null and this line throws.
		FromClass = (Class) intent.getExtras().get("FromClass");
	}

	public void back_click(View view) {
		finish();
	}

	/**
	 * 个人信息
	 * 
	 * @param view
	 */
	public void person_click(View view) {
		// A missing token reads as "" and means not logged in. Both branches finish this activity,
		// so the next screen replaces it rather than stacking on top.
		if (TextUtils.isEmpty(sp.getString("token", ""))) {
			/*
			 * 如果跳转到登录界面，登录成功之后，还要能够接着之前要跳转界面的逻辑。
			 */
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("FromClass", FromClass);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, PersonActivity.class);
			intent.putExtra("FromClass",FromClass);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param view
	 */
	public void resetpassword_click(View view) {
		if (TextUtils.isEmpty(sp.getString("token", ""))) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("FromClass", FromClass);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			intent.putExtra("FromClass", FromClass);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 智惠消费
	 * 
	 * @param view
	 */
	public void pay_click(View view) {
		// Unlike the two handlers above, this passes this activity's own class and does not
		// finish, so this screen stays on the back stack and login is told it came from here.
		if (TextUtils.isEmpty(sp.getString("token", ""))) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("FromClass", this.getClass());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, PayActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 我的资金
	 * 
	 * @param view
	 */
	public void myfunds_click(View view) {
		if (TextUtils.isEmpty(sp.getString("token", ""))) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("FromClass", this.getClass());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MyFundsActivity.class);
			startActivity(intent);
		}
	}

}

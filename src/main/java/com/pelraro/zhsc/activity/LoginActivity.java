/*
 * Signs a user in and returns the user to the calling screen. login_click Base64-encodes the
 * password and sends it, with the account, as a GET query. A JSON reply whose header code and body
 * "sucess" are both "1" is parsed into listData and saved to preferences. If the user has no
 * phone, a second request checks phone binding and may open BingPhoneActivity first. Registration
 * hands back a ready login URL through request code 1, which is reused directly. The password
 * field carries the encoded password from login_click or onActivityResult to toSaveUserInfo.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.UserInfo;
import com.pelraro.zhsc.security.TripleDES;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	public static final String LOGIN_URL = "LOGIN_URL";
	// 所登录的账号和密码
	private String account, password;
	private Class FromClass;
	private EditText maccount, mpassword;
	private UserInfo listData = new UserInfo();
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.pelraro.zhsc.R.layout.login);
		sp = new SharedPreferencesUtil(this);
		Intent intent = getIntent();
		// The starting intent must carry a FromClass extra, because backActivity uses it as the
		// target of the result intent.
		FromClass = (Class) intent.getExtras().get("FromClass");

		// 获得账号和密码
		maccount = (EditText) super.findViewById(com.pelraro.zhsc.R.id.account);
		mpassword = (EditText) super.findViewById(com.pelraro.zhsc.R.id.password);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the phone-binding screen; its result code 1 means binding finished, so
		// the login result is returned to the caller.
		case 0:
			if (resultCode == 1) {
				backActivity();
			}
			break;
		case 1:
			// 注册
			if (data != null) {
				String loginURL = data.getStringExtra(LOGIN_URL);
				// 保存的密码取这次登录所用的（已Base64编码）
				password = Uri.decode(loginURL.substring(loginURL.indexOf("&password=") + "&password=".length()));
				Log.v("LoginActivity", "login after register");
				toLogin(loginURL);
			}
			break;
		}
	}

	public void back_click(View view) {
		finish();
	}

	/**
	 * 注册按钮
	 * 
	 * @param view
	 */
	public void register_click(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 找回密码的按钮
	 * 
	 * @param view
	 */
	public void findPsw_click(View view) {
		Intent intent = new Intent(this, FindPswActivity.class);
		startActivity(intent);
	}

	/**
	 * 登录按钮
	 * 
	 * @param view
	 */
	public void login_click(View view) {
		account = maccount.getText().toString().trim();
		password = mpassword.getText().toString().trim();

		// Both fields must be non-empty after trimming; otherwise no request is sent.
		if (!"".equals(account) && !"".equals(password)) {
			// 对输入的密码进行Base64编码
			byte[] encodeBytes = Base64.encodeBase64(password.getBytes());
			// 对Base64编码数据进行字符转换
			password = new String(encodeBytes);
			// 获得链接
			String loginURL = "http://api.example/interface/Login.aspx?account=" + Uri.encode(account)
					+ "&password=" + Uri.encode(password);
			toLogin(loginURL);
		} else {
			Toast.makeText(LoginActivity.this, "账号或密码不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 登录方法
	 */
	private void toLogin(String url) {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				// The dialog is hidden before parsing, so it closes whether the reply succeeds,
				// fails or cannot be parsed.
				hideProgressDialog();
				try {
					System.out.println("Loginresult received");
					JSONObject jso = new JSONObject(result);
					JSONObject jsohd = jso.getJSONObject("header");
					// A header code other than "1" ends here without any message to the user.
					if ("1".equals(jsohd.getString("code"))) {
						// listData is replaced whenever the header code is "1", even if the body
						// then reports failure.
						listData = new UserInfo().jsonString2Entity(result);
						JSONObject jsobody = new JSONObject(result)
								.getJSONObject("body");
						if ("1".equals(jsobody.getString("sucess"))) {
							Toast.makeText(LoginActivity.this, "登陆成功！",
									Toast.LENGTH_SHORT).show();
							// 保存userinfo至本地
							toSaveUserInfo();
							// An empty phone triggers the binding check, which uses the account
							// and token of the newly parsed user.
							if (TextUtils.isEmpty(listData.getPhone())) {
								String url = "http://api.example/interface/Member_WhetherBingPhone.aspx?"
										+ "account=" + Uri.encode(listData.getAccount())
										+ "&token=" + Uri.encode(listData.getToken());
								isBingPhone(url);
							} else {
								backActivity();
							}
						} else if ("0".equals(jsobody.getString("sucess"))) {
							Toast.makeText(LoginActivity.this,
									jsobody.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "登录失败，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);

	}

	protected void isBingPhone(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {
				try {
					JSONObject jso = new JSONObject(result);
					// This reply keeps "sucess" at the top level, not under a body object as in
					// the login reply.
					if ("1".equals(jso.getString("sucess"))) {
						backActivity();
					} else {
						Intent intent = new Intent(LoginActivity.this,
								BingPhoneActivity.class);
						intent.putExtra("account", listData.getAccount());
						intent.putExtra("token", listData.getToken());
						// Request code 0 routes the binding screen's result to the case 0 branch
						// of onActivityResult.
						startActivityForResult(intent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If the binding check cannot be parsed, the login still completes and returns
					// to the caller.
					backActivity();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * 保存userinfo到本地sp
	 */
	protected void toSaveUserInfo() {
		// This stores the TripleDES output of the Base64 password rather than the raw input.
		String PWencode = TripleDES.encryptIfNotEmptyStr(password);
		sp.saveBoolean("isLogined", true);
		sp.saveString("userId", listData.getUserId());
		sp.saveString("memberID", listData.getMemberID());
		sp.saveString("account", listData.getAccount());
		sp.saveString("password", PWencode);
		sp.saveString("token", listData.getToken());
		sp.saveString("name", listData.getName());
		sp.saveString("phone", listData.getPhone());
		sp.saveString("userPhoto", listData.getUserPhoto());
		sp.saveString("vMoney", listData.getvMoney());
		sp.saveString("sex", listData.getSex());
		sp.saveString("realName", listData.getRealName());
		sp.saveString("areaName", listData.getAreaName());
		sp.saveString("circleName", listData.getCircleName());
		sp.saveString("birthday", listData.getBirthday());
	}

	protected void backActivity() {
		Intent intent = new Intent(LoginActivity.this, FromClass);
		intent.putExtra("UserInfo", listData);
		// Result code 1 tells the caller that login succeeded and that the UserInfo extra is set.
		setResult(1, intent);
		finish();
	}
}

/*
 * Password-recovery screen with two network flows: requesting a verification code for a phone
 * number, then posting account, new password, phone and code to reset it. A successful code
 * request starts a 60-second countdown in the get-code label, driven by a Handler that re-posts a
 * Runnable every second, and that label's text decides whether a new request may be sent. The new
 * password is Base64-encoded before being posted as a form field, and a successful reset closes
 * the screen.
 */
package com.pelraro.zhsc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.AsyncHttpPostHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 找回密码
 * 
 */
public class FindPswActivity extends BaseActivity {
	private String account;
	private String newpassword;
	private String phone;
	private String code;
	private EditText maccount;
	private EditText mnewpassword;
	private EditText mphone;
	private EditText mcode;
	private String codeURL;
	private TextView mgetcode;

	/**
	 * Seconds left in the countdown; set back to 60 when it reaches zero.
	 */
	private int second = 60;
	private String findPasswordURL = "http://service.example/interface/Member_FindPsw.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.findpassword);
		mgetcode = (TextView) findViewById(R.id.getCode);
		maccount = (EditText) this.findViewById(R.id.account);
		mnewpassword = (EditText) this.findViewById(R.id.newpassword);
		mphone = (EditText) this.findViewById(R.id.phone);
		mcode = (EditText) this.findViewById(R.id.code);
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void getcode_click(View view) {
		phone = mphone.getText().toString().trim();
		if (!"".equals(phone)) {
			codeURL = "http://service.example/interface/Member_GetCode.aspx?phone="
					+ Uri.encode(phone);
			// Requests go out only while the label shows its idle text; during the countdown it
			// reads "重新发送 N", so repeat taps are ignored.
			if ("获取验证码".equals(mgetcode.getText().toString().trim())) {
				toGetCode(codeURL);
			}
		} else {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	private void toGetCode(String url) {
		showProgressDialog("请求验证码中，请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(result);
					// This reply is wrapped: header.code must be "1" before body.sucess is read,
					// and any other header code is ignored without a message.
					if ("1".equals(obj.getJSONObject("header").getString(
							"code"))) {
						obj = new JSONObject(result).getJSONObject("body");
						if ("1".equals(obj.getString("sucess"))) {
							// Starts the countdown one second later; the first tick shows 59.
							handler.postDelayed(runnable, 1000);
						} else if ("0".equals(obj.getString("sucess"))) {
							Toast.makeText(FindPswActivity.this,
									obj.getString("message"),
									Toast.LENGTH_SHORT).show();
						} else if ("3".equals(obj.getString("sucess"))) {
							Toast.makeText(FindPswActivity.this,
									obj.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// Parse errors are only printed here, with no toast, unlike the reset flow.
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

	/**
	 * Created with no Looper argument, so it posts to the thread that builds the activity, which
	 * lets run() update the TextView.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Each tick decrements first, then shows the value: from 60 the label shows 59 down to
			// 1; at 0 the idle text replaces it at once and second returns to 60.
			second = second - 1;
			mgetcode.setText("重新发送 " + second);
			if (second <= 0) {
				// Not re-posting ends the loop; removeCallbacks also clears any other pending post
				// of the same Runnable.
				handler.removeCallbacks(runnable);
				mgetcode.setText("获取验证码");
				second = 60;
			} else {
				handler.postDelayed(runnable, 1000);
			}
		}
	};

	public void back_click(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing pending callbacks keeps the countdown from touching the view after the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 确认重置
	 * 
	 * @param view
	 */
	public void findPsw_click(View view) {
		account = maccount.getText().toString().trim();
		newpassword = mnewpassword.getText().toString().trim();
		phone = mphone.getText().toString().trim();
		code = mcode.getText().toString().trim();
		System.out.println("code=" + code);
		// Fields are checked in order and only the first empty one is reported.
		if ("".equals(account)) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(newpassword)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(phone)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(code)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Base64 of the bytes in the platform default charset, e.g. "abc" becomes "YWJj"; the
			// encoded form overwrites the newpassword field.
			byte[] encodeBytes = Base64.encodeBase64(newpassword.getBytes());
			newpassword = new String(encodeBytes);
			List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
			httpParam.add(new BasicNameValuePair("account", account));
			httpParam.add(new BasicNameValuePair("newPassword", newpassword));
			httpParam.add(new BasicNameValuePair("phone", phone));
			httpParam.add(new BasicNameValuePair("code", code));
			toFindPassword(findPasswordURL, httpParam);
		}
	}

	private void toFindPassword(String url, List<NameValuePair> params) {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					System.out.println("result=" + result);
					JSONObject obj = new JSONObject(result);
					// Unlike the code request, this reply is read as flat JSON with no header/body
					// wrapper.
					if ("1".equals(obj.getString("sucess"))) {
						Toast.makeText(FindPswActivity.this,
								"重置密码成功,请登录！", Toast.LENGTH_SHORT).show();
						finish();
					} else if ("0".equals(obj.getString("sucess"))) {
						Toast.makeText(FindPswActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// Malformed replies show a generic failure toast and leave the screen open.
					e.printStackTrace();
					Toast.makeText(FindPswActivity.this, "重置密码失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(params,
				assistant);
		taskHelper.execute(url);
	}
}

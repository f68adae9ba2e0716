/*
 * Phone-binding screen that reads account and token from the launching Intent, sends them with the
 * entered number as a GET request, and closes with result code 1 when the reply reports success.
 * The back button also returns result code 1, so the caller gets the same code whether or not
 * binding happened.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import org.json.JSONObject;

/**
 * 登录的时候如果没有绑定手机号,跳转到此.
 * 
 */
public class BingPhoneActivity extends BaseActivity {
	private String phone;
	private String account;
	private String token;
	private EditText mphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bingphone);
		Intent intent = this.getIntent();
		// Both values are String extras set by the caller and are used only to build the bind URL.
		account = (String) intent.getExtras().get("account");
		token = (String) intent.getExtras().get("token");
		mphone = (EditText) this.findViewById(R.id.phone);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back_click(View view) {
		Intent intent = new Intent(this, LoginActivity.class);
		// Result code 1 with an Intent naming LoginActivity; the same pair is set when binding
		// succeeds.
		this.setResult(1, intent);
		finish();
	}

	/**
	 * 绑定
	 * 
	 * @param view
	 */
	public void bing_click(View view) {
		// Whitespace-only input trims to empty and is rejected below.
		phone = mphone.getText().toString().trim();
		if (!TextUtils.isEmpty(phone)) {
			// Each parameter is URL-encoded so characters such as & or spaces in the account or
			// token cannot split the query string.
			String url = "http://service.example/interface/Member_BingPhone.aspx?account="
					+ Uri.encode(account) + "&token=" + Uri.encode(token)
					+ "&phone=" + Uri.encode(phone);
			toBingPhone(url);
		} else {
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	private void toBingPhone(String url) {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				System.out.println("result=" + result);
				// Hiding the dialog first closes it on the success, server-error and parse-error
				// paths alike.
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(result);
					// The reply is read as flat JSON with a field spelled "sucess"; only "1"
					// counts as success, and any other value just shows the server message.
					if ("1".equals(obj.getString("sucess"))) {
						Toast.makeText(BingPhoneActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(BingPhoneActivity.this,
								LoginActivity.class);
						setResult(1, intent);
						finish();
					} else {
						Toast.makeText(BingPhoneActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// Non-JSON replies or missing keys end up here and show a generic failure
					// toast.
					e.printStackTrace();
					Toast.makeText(BingPhoneActivity.this, "绑定失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

}

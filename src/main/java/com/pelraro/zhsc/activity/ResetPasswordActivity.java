/*
 * Changes the logged-in member's password with a POST that sends the stored account and token plus
 * the old and new passwords, both Base64-encoded. Without a stored token it opens LoginActivity
 * instead. On a successful reply it wipes the stored session values and opens LoginActivity,
 * forwarding the FromClass this screen was started with.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpPostHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity{
	private EditText moldpassword,mnewpassword,mnewpassword2;
	private String oldpassword,newpassword,newpassword2;
	private SharedPreferencesUtil sp;
	/**
	 * Form parameters handed to AsyncHttpPostHelper; rebuilt on every valid submit.
	 */
	List<NameValuePair> httpParam=new ArrayList<NameValuePair>();
	private String resetpasswordURL="http://member-service.example/interface/Member_EditPsw.aspx";
	 private Class FromClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		sp=new SharedPreferencesUtil(this);
		Intent intent = getIntent();
        // The caller must supply a FromClass extra; it is kept only to pass on to LoginActivity
        // after a successful change.
        FromClass=(Class) intent.getExtras().get("FromClass");
		moldpassword=(EditText)findViewById(R.id.oldpassword);
		mnewpassword=(EditText)findViewById(R.id.newpassword);
		mnewpassword2=(EditText)findViewById(R.id.newpassword2);
	}
	public void back_click(View view){
		finish();
	}
	public void resetpassword_click(View view){
		oldpassword=moldpassword.getText().toString().trim();
		newpassword=mnewpassword.getText().toString().trim();
		newpassword2=mnewpassword2.getText().toString().trim();
		
		 // An empty or missing token means no session, so login is started with this class as
		 // FromClass and nothing is sent.
		 if (TextUtils.isEmpty(sp.getString("token", ""))) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
	            loginIntent.putExtra("FromClass", getClass());
				startActivity(loginIntent);
			   }else if(newpassword.equals(newpassword2)){
			// The fields are reread from the inputs on every click, so encoding them in place
			// never encodes a value twice.
			byte[] encodeBytes=Base64.encodeBase64(oldpassword.getBytes());
		    oldpassword = new String(encodeBytes);
		    encodeBytes=Base64.encodeBase64(newpassword.getBytes());
		    newpassword =new String(encodeBytes);
		    // Clearing first stops parameters from earlier attempts piling up in the shared list.
		    httpParam.clear();
		    httpParam.add(new BasicNameValuePair("account", sp.getString("account", "")));
		    httpParam.add(new BasicNameValuePair("token", sp.getString("token", "")));
		    httpParam.add(new BasicNameValuePair("password", oldpassword));
		    httpParam.add(new BasicNameValuePair("newPassword", newpassword));
		    toResetPassword(resetpasswordURL);
			   }else{
				   Toast.makeText(this, "新密码，两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			   }
		
	}
	private void toResetPassword(String url){
		showProgressDialog("请稍后...");
        AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

            @Override
            public void assist(String result) {
            	hideProgressDialog();
            	
    			try {
    				String code = new JSONObject(result)
    							.getJSONObject("header").getString("code");
    					if ("1".equals(code)) {
    					JSONObject body = new JSONObject(result)
    								.getJSONObject("body");
						String sucess = body.getString("sucess");
						// Only header code "1" with sucess "1" succeeds; sucess "0" shows the
						// server's message, and parse errors are only logged.
						if ("1".equals(sucess)) {
	 							Toast.makeText(ResetPasswordActivity.this, "密码修改成功,请登录！", Toast.LENGTH_SHORT).show();
	 							toClear();
	 							Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class); 					
	 							intent.putExtra("FromClass", FromClass);
	 							startActivity(intent);
	 							finish();
	 						}  else if("0".equals(sucess)){
	 					Toast.makeText(ResetPasswordActivity.this, body.getString("message"), Toast.LENGTH_SHORT).show();
	 						}
	 					}
	 				} catch (Exception e) {
	 					e.printStackTrace();
	 				}
         }

			@Override
			public void cancel() {

			}
		};

		AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(httpParam,assistant);
		taskHelper.execute(url);
	}
	/**
	 * Marks the user logged out and removes the cached profile, password and token; the stored
	 * account key is left in place.
	 */
	protected void toClear() {
		sp.saveBoolean("isLogined", false);
		sp.remove("name");
		sp.remove("realName");
		sp.remove("sex");
		sp.remove("birthday");
		sp.remove("areaName");
		sp.remove("circleName");
		sp.remove("password");
		sp.remove("token");
		sp.remove("userId");
		sp.remove("vMoney");
		sp.remove("userPhoto");
	}
}

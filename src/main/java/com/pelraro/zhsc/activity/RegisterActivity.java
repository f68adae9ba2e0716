/*
 * Collects registration fields, requests an SMS verification code and submits the registration,
 * all by GET requests whose JSON replies carry a header code and a body sucess flag. After a code
 * request succeeds, a Handler-driven runnable counts down once per second on the mgetcode label.
 * Until the label shows its idle text again, getcode_click sends no new request. register_click
 * validates the inputs in a fixed order, Base64-encodes the password and builds the register URL.
 * On success, toRegister hands a ready login URL back to the caller as the activity result, and
 * onDestroy stops the countdown.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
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

import java.net.URI;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private EditText maccount,mname,mpassword1,mpassword2,mphone,mcode;

	private TextView mgetcode;
	/**
	 * Seconds left in the code-request countdown; reset to 60 whenever the countdown finishes.
	 */
	private int second=60;
	private String codeURL,phone,account,name,password1,password2,code;
	/**
	 * Prefix and suffix placed around the account and encoded password when building the login URL
	 * returned after registering.
	 */
	private String preLoginURL="http://member-service.example/interface/Login.aspx?account=",sufLoginURL="&password=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mgetcode=(TextView)findViewById(R.id.getCode);
		
		maccount=(EditText)findViewById(R.id.account);
		mname=(EditText)findViewById(R.id.name);
		mpassword1=(EditText)findViewById(R.id.password1);
		mpassword2=(EditText)findViewById(R.id.password2);
		mphone=(EditText)findViewById(R.id.phone);
		mcode=(EditText)findViewById(R.id.code);
		
	}
	Handler handler = new Handler();
	/**
	 * Each run decrements second, shows it, then reposts itself one second later. Starting from 60
	 * the label reads 59, 58 and so on; on the sixtieth run second reaches 0, the idle label
	 * returns and the counter resets.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			second--;
			mgetcode.setText("重新发送 " + second);
			if (second <= 0) {
				handler.removeCallbacks(runnable);
				mgetcode.setText("获取验证码");
				second = 60;
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};
	public void getcode_click(View view){
	
		phone=mphone.getText().toString().trim();

		// The phone is trimmed first, so input of only spaces also counts as empty.
		if("".equals(phone)){
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			codeURL = "http://member-service.example/interface/Member_GetCode.aspx?phone="
					+ Uri.encode(phone);
			// The request is sent only while the label shows its idle text; during the countdown
			// the label reads differently, so repeated taps do nothing.
			if ("获取验证码".equals(mgetcode.getText().toString().trim())) {
				toGetCode(codeURL);
			}
		}
	}
	private void toGetCode(String url){
		showProgressDialog("请求验证码中，请稍后...");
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
    						if ("1".equals(sucess)) {
    							// The first countdown tick is scheduled one second after a
    							// successful reply; sucess "0" and "3" show the server's message,
    							// and other values leave the label idle.
    							handler.postDelayed(runnable, 1000);
    						}  else if("0".equals(sucess)){
    							Toast.makeText(RegisterActivity.this, body.getString("message"), Toast.LENGTH_SHORT).show();
    						}else if("3".equals(sucess)){
    					Toast.makeText(RegisterActivity.this, body.getString("message"), Toast.LENGTH_SHORT).show();
    						}
    			
    					}
    			
    				} catch (Exception e) {
    					// Parse failures are only logged; the dialog was already hidden at the top
    					// of the callback.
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
	public void back_click(View view){
		finish();
	}
	@Override
	protected void onDestroy() {
		// Removing pending callbacks stops the countdown from updating mgetcode after the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	public void register_click(View view){
		account=maccount.getText().toString().trim();
		name=mname.getText().toString().trim();
		password1=mpassword1.getText().toString().trim();
		password2=mpassword2.getText().toString().trim();
		phone=mphone.getText().toString().trim();
		code=mcode.getText().toString().trim();
		System.out.println("code="+code);
		// Checks run in order and only the first failure is shown: account length must be 6 to 10,
		// every field non-empty, and both passwords equal and at least 6 characters.
		if("".equals(account))
		{
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
		}else if(account.length()>10||account.length()<6){
			Toast.makeText(this, "仅支持长度为6~10之间的帐户名称", Toast.LENGTH_SHORT).show();
		}
		
		else if("".equals(name)){
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(password1)){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(password2)){
			Toast.makeText(this, "第二次输入密码不能为空", Toast.LENGTH_SHORT).show();
		}
		
		else if("".equals(phone)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(code)){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!password1.equals(password2)){
			Toast.makeText(this, "两次密码输入不同", Toast.LENGTH_SHORT).show();
		}else if(password1.length()<6){
			Toast.makeText(this, "密码少于6位", Toast.LENGTH_SHORT).show();}
		else if(!password1.equals(password2))
		{Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();}
		else {
			// password1 is overwritten with its Base64 form, so the register URL and the later
			// login URL both carry the encoded value, not the typed text.
			byte[] encodeBytes=Base64.encodeBase64(password1.getBytes());
            password1 = new String(encodeBytes);
			String registerURL="http://member-service.example/interface/Member_Register.aspx?account="+Uri.encode(account)+"&name="+Uri.encode(name)+"&password="+Uri.encode(password1)+"&phone="+Uri.encode(phone)+"&code="+Uri.encode(code);
            URL url=null;
            try {
                url=new URL(registerURL);
                // parameters are already percent-encoded, so the query is a valid URL as is
                URI uri = url.toURI();
                 url = uri.toURL();; 
            }catch (Exception e) {
                e.printStackTrace();
            }
            toRegister(url.toString());
		}
	}
	private void toRegister(String url){
		 showProgressDialog("请稍后...");
         AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

             @Override
             public void assist(String result) {
         		hideProgressDialog();
         		try {
         			System.out.println("result="+result);
     				String code = new JSONObject(result)
     							.getJSONObject("header").getString("code");
     					if ("1".equals(code)) {
     					JSONObject body = new JSONObject(result)
     								.getJSONObject("body");
     						String sucess = body.getString("sucess");
     						if ("1".equals(sucess)){
     							Toast.makeText(RegisterActivity.this, "注册成功,请登录！", Toast.LENGTH_SHORT).show();
        						Intent it=new Intent(RegisterActivity.this,LoginActivity.class);
        						// account and password1 here are the fields set in register_click,
        						// so the login URL uses the Base64-encoded password; the caller
        						// receives it with RESULT_OK.
        						it.putExtra("LOGIN_URL", preLoginURL+Uri.encode(account)+sufLoginURL+Uri.encode(password1));
        						setResult(RESULT_OK,it);
	       						 finish();
     						} else if("0".equals(sucess)){
     					Toast.makeText(RegisterActivity.this, body.getString("message"), Toast.LENGTH_SHORT).show();
     						}
     			
     					}
     			
     				} catch (Exception e) {
     					e.printStackTrace();
     					Toast.makeText(RegisterActivity.this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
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

/*
 * Lets the user pick one of five fixed top-up amounts and then opens PayDetailActivity with the
 * stored account and the chosen amount. Each tvN_click stores its amount in money and highlights
 * its own TextView while resetting the other four. pay_click refuses to continue until an amount
 * has been picked. The handlers are public methods that take a View, the form Android requires for
 * handlers named in a layout's onClick attribute.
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
import com.pelraro.zhsc.util.SharedPreferencesUtil;

public class PayActivity extends BaseActivity {

	private TextView mtv1;
	private TextView mtv2;
	private TextView mtv3;
	private TextView mtv4;
	private TextView mtv5;
	private TextView maccount;

	/**
	 * Stays null until one of the five choices is tapped, which is what pay_click checks.
	 */
	private String money = null;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);

		sp = new SharedPreferencesUtil(PayActivity.this);

		mtv1 = (TextView)findViewById(R.id.tv1);
		mtv2 = (TextView)findViewById(R.id.tv2);
		mtv3 = (TextView)findViewById(R.id.tv3);
		mtv4 = (TextView)findViewById(R.id.tv4);
		mtv5 = (TextView)findViewById(R.id.tv5);
		maccount = (TextView)findViewById(R.id.account);

		// Shows the account saved under the preference key "account", or an empty string when none
		// is saved.
		maccount.setText(sp.getString("account",""));

	}

	public void back_click(View v){
		finish();

	}

	/**
	 * Selects 5: the chosen view gets opaque blue text (ARGB 0xff017bf6) and the bg_check
	 * background, and the others get opaque black text and bg_uncheck; tv2_click to tv5_click do
	 * the same for 10, 20, 50 and 100.
	 */
	public void tv1_click(View v){
		money = "5";
		mtv1.setTextColor(0Xff017bf6);
		mtv2.setTextColor(0Xff000000);
		mtv3.setTextColor(0Xff000000);
		mtv4.setTextColor(0Xff000000);
		mtv5.setTextColor(0Xff000000);

		mtv1.setBackgroundResource(R.drawable.bg_check);
		mtv2.setBackgroundResource(R.drawable.bg_uncheck);
		mtv3.setBackgroundResource(R.drawable.bg_uncheck);
		mtv4.setBackgroundResource(R.drawable.bg_uncheck);
		mtv5.setBackgroundResource(R.drawable.bg_uncheck);



	}
	public void tv2_click(View v){
		money = "10";
		mtv1.setTextColor(0Xff000000);
		mtv2.setTextColor(0Xff017bf6);
		mtv3.setTextColor(0Xff000000);
		mtv4.setTextColor(0Xff000000);
		mtv5.setTextColor(0Xff000000);

		mtv1.setBackgroundResource(R.drawable.bg_uncheck);
		mtv2.setBackgroundResource(R.drawable.bg_check);
		mtv3.setBackgroundResource(R.drawable.bg_uncheck);
		mtv4.setBackgroundResource(R.drawable.bg_uncheck);
		mtv5.setBackgroundResource(R.drawable.bg_uncheck);



	}
	public void tv3_click(View v){
		money = "20";
		mtv1.setTextColor(0Xff000000);
		mtv2.setTextColor(0Xff000000);
		mtv3.setTextColor(0Xff017bf6);
		mtv4.setTextColor(0Xff000000);
		mtv5.setTextColor(0Xff000000);

		mtv1.setBackgroundResource(R.drawable.bg_uncheck);
		mtv2.setBackgroundResource(R.drawable.bg_uncheck);
		mtv3.setBackgroundResource(R.drawable.bg_check);
		mtv4.setBackgroundResource(R.drawable.bg_uncheck);
		mtv5.setBackgroundResource(R.drawable.bg_uncheck);



	}
	public void tv4_click(View v){
		money = "50";
		mtv1.setTextColor(0Xff000000);
		mtv2.setTextColor(0Xff000000);
		mtv3.setTextColor(0Xff000000);
		mtv4.setTextColor(0Xff017bf6);
		mtv5.setTextColor(0Xff000000);

		mtv1.setBackgroundResource(R.drawable.bg_uncheck);
		mtv2.setBackgroundResource(R.drawable.bg_uncheck);
		mtv3.setBackgroundResource(R.drawable.bg_uncheck);
		mtv4.setBackgroundResource(R.drawable.bg_check);
		mtv5.setBackgroundResource(R.drawable.bg_uncheck);



	}
	public void tv5_click(View v){
		money = "100";
		mtv1.setTextColor(0Xff000000);
		mtv2.setTextColor(0Xff000000);
		mtv3.setTextColor(0Xff000000);
		mtv4.setTextColor(0Xff000000);
		mtv5.setTextColor(0Xff017bf6);

		mtv1.setBackgroundResource(R.drawable.bg_uncheck);
		mtv2.setBackgroundResource(R.drawable.bg_uncheck);
		mtv3.setBackgroundResource(R.drawable.bg_uncheck);
		mtv4.setBackgroundResource(R.drawable.bg_uncheck);
		mtv5.setBackgroundResource(R.drawable.bg_check);



	}

	public void pay_click(View v){

		// With no amount picked, a toast asks for one and nothing is started.
		if(TextUtils.isEmpty(money) || money == null){
			Toast.makeText(PayActivity.this,"请选择要充值的额度！",Toast.LENGTH_SHORT).show();
		}else{
			Intent intent2 = new Intent(PayActivity.this, PayDetailActivity.class);

			// The account is read again from preferences instead of from the displayed text, and
			// the amount is passed as a string such as "20".
			intent2.putExtra("account",sp.getString("account",""));
			intent2.putExtra("money",money);

			startActivity(intent2);
		}

	}
}

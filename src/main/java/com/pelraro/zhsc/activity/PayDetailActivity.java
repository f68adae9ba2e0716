/*
 * Confirms a top-up. It shows the account and amount from the intent; on pay, it asks the server
 * for a recharge order, then hands the order id and amount to PayClient.pay. The order request is
 * asynchronous, and its callback calls toPay only when the header code is "1". toPay uses the
 * status that pay returns directly: it finishes on PayClient.PAID, and otherwise leaves the screen
 * open with the order id shown.
 */
package com.pelraro.zhsc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.sdk.PayClient;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UrlConstants;

import org.json.JSONObject;

/**
 * 充值确认：显示充值账号和金额，向服务器取充值订单后交给支付服务
 */
public class PayDetailActivity extends BaseActivity {
	private String account, money;
	private TextView mresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_detail);
		account = getIntent().getStringExtra("account");
		money = getIntent().getStringExtra("money");
		((TextView) findViewById(R.id.account)).setText(account);
		((TextView) findViewById(R.id.money)).setText(money + "元");
		mresult = (TextView) findViewById(R.id.result);
	}

	public void back_click(View view) {
		finish();
	}

	public void pay_click(View view) {
		showProgressDialog("请稍后...");
		// The account is URL-encoded; money is added to the query exactly as it came in the
		// intent.
		getOrder(UrlConstants.Z_GET_RECHARGE_ORDER + "?account=" + Uri.encode(account)
				+ "&money=" + money);
	}

	// 获取充值订单
	private void getOrder(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject header = obj.getJSONObject("header");
					if ("1".equals(header.getString("code"))) {
						// The order id is read from body.orderId; if that field is missing, the
						// catch block shows the order failure toast.
						toPay(obj.getJSONObject("body").getString("orderId"));
					} else {
						Toast.makeText(PayDetailActivity.this, header.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PayDetailActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void cancel() {
				hideProgressDialog();
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	// 把订单交给支付服务
	private void toPay(String orderId) {
		String payResult = PayClient.pay(orderId, money, UrlConstants.Z_NOTIFY_URL);
		// Only an exact match with PAID counts as success; any other value, including null, takes
		// the failure branch.
		if (PayClient.PAID.equals(payResult)) {
			Toast.makeText(this, "充值成功！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			mresult.setText("支付未成功，订单号：" + orderId);
			Toast.makeText(this, "支付未成功", Toast.LENGTH_SHORT).show();
		}
	}
}

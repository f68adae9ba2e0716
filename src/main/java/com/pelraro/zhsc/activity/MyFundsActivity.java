/*
 * Loads the member's balance, discount amount and payment records in one GET request, keyed by the
 * account saved at login, and shows them. The async helper calls assist with the response text. A
 * header code of "1" parses it into a MyFunds entity through jsonString2Entity and fills the
 * views; any other code shows the server's message. The result path and the cancel path both hide
 * the loading dialog.
 */
package com.pelraro.zhsc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MyFundsListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.MyFunds;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UrlConstants;

import org.json.JSONObject;

/**
 * 我的资金：账户余额、优惠金额和支付记录
 */
public class MyFundsActivity extends BaseActivity {
	private ListView mListView;
	private TextView mvMoney, mpreferentialPrice;
	private MyFunds listData = new MyFunds();
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfunds);
		sp = new SharedPreferencesUtil(this);
		mvMoney = (TextView) findViewById(R.id.vMoney);
		mpreferentialPrice = (TextView) findViewById(R.id.preferentialPrice);
		mListView = (ListView) findViewById(R.id.listview);

		// The account is URL-encoded so characters such as & or spaces cannot break the query.
		String url = UrlConstants.Z_GET_PAY_RECORD + "?type=0&account="
				+ Uri.encode(sp.getString("account", ""));
		showProgressDialog("加载中");
		getFunds(url);
	}

	public void back_click(View view) {
		finish();
	}

	// 获取余额和支付记录
	private void getFunds(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject header = new JSONObject(result).getJSONObject("header");
					if ("1".equals(header.getString("code"))) {
						listData = new MyFunds().jsonString2Entity(result);
						setData();
					} else {
						Toast.makeText(MyFundsActivity.this, header.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A null or unparsable response ends here and shows the load failure toast
					// instead of crashing.
					e.printStackTrace();
					Toast.makeText(MyFundsActivity.this, "加载失败",
							Toast.LENGTH_SHORT).show();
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

	protected void setData() {
		mvMoney.setText("余额：" + listData.getvMoney() + "元");
		mpreferentialPrice.setText("优惠：" + listData.getPreferentialPrice() + "元");
		// 适配器要求记录列表不为null
		if (listData.getList() == null || listData.getList().size() == 0) {
			Toast.makeText(this, "暂无资金记录", Toast.LENGTH_SHORT).show();
		} else {
			// The adapter is only built for a non-empty list; an empty result shows a toast and
			// sets no new adapter.
			mListView.setAdapter(new MyFundsListAdapter(this, listData));
		}
	}
}

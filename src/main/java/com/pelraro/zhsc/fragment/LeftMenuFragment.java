/*
 * Drives a side menu that shows login state and balance and sends each tapped item to its
 * activity. Login state comes from SharedPreferencesUtil: a non-empty "token" marks the user as
 * logged in for the header, "login", "fund" and "pay" items, while the publish, show and invite
 * items test "userId" instead. initLeftActivity runs on view creation and on every resume,
 * rereading stored values and starting an asynchronous balance request through getFunds. Results
 * from LoginActivity (request 0) and PersonActivity (request 1) update the header directly in
 * onActivityResult.
 */
package com.pelraro.zhsc.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AccountManagerActivity;
import com.pelraro.zhsc.activity.LoginActivity;
import com.pelraro.zhsc.activity.MyFundsActivity;
import com.pelraro.zhsc.activity.MyShowActivity;
import com.pelraro.zhsc.activity.PayActivity;
import com.pelraro.zhsc.activity.PersonActivity;
import com.pelraro.zhsc.activity.SetActivity;
import com.pelraro.zhsc.activity.TZ_Publish_ListActivity;
import com.pelraro.zhsc.activity.invite.InviteActivity;
import com.pelraro.zhsc.entity.MyFunds;
import com.pelraro.zhsc.entity.UserInfo;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.CircleImageView;

import org.json.JSONObject;

/**
 * 
 * @ClassName: LeftMenuFragment
 * @Description: 我的册客fragment
 * 
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {
	private LinearLayout mUserInfo;
	private TextView mname;
	private TextView mvMoney;
	private TextView mlogin_tv;
	private CircleImageView muserPhoto;// 用户头像
	private SharedPreferencesUtil sp;
	private ImageLoadHelper2 imageloadhelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View leftView = inflater.inflate(R.layout.home_left, containter, false);
		// 我的册客
		leftView.findViewById(R.id.login).setOnClickListener(this);
		// 账号管理
		leftView.findViewById(R.id.accountmanager).setOnClickListener(this);
		leftView.findViewById(R.id.mymealshow).setOnClickListener(this);
		leftView.findViewById(R.id.mytravelshow).setOnClickListener(this);
		// 推荐好友
		leftView.findViewById(R.id.invite).setOnClickListener(this);
		// 设置
		leftView.findViewById(R.id.set).setOnClickListener(this);
		leftView.findViewById(R.id.tzpublish).setOnClickListener(this);
		// 充值
		leftView.findViewById(R.id.pay).setOnClickListener(this);
		// 资金记录
		leftView.findViewById(R.id.fund).setOnClickListener(this);
		mUserInfo = (LinearLayout) leftView.findViewById(R.id.userinfo);
		mname = (TextView) leftView.findViewById(R.id.name);
		mvMoney = (TextView) leftView.findViewById(R.id.vMoney);
		mlogin_tv = (TextView) leftView.findViewById(R.id.login_tv);
		muserPhoto = (CircleImageView) leftView.findViewById(R.id.userPhoto);
		// sp and imageloadhelper are created before initLeftActivity, which reads both; moving
		// that call above these lines would throw NullPointerException.
		sp = new SharedPreferencesUtil(getActivity());
		imageloadhelper = new ImageLoadHelper2(getActivity());
		initLeftActivity();
		return leftView;
	}

	/**
	 * The logged-in branch leaves mvMoney as it is; the balance text is written later by the
	 * getFunds callback, and only if the reply succeeds.
	 */
	private void initLeftActivity() {
		if (!TextUtils.isEmpty(sp.getString("token", ""))) {
			mlogin_tv.setVisibility(View.GONE);
			mUserInfo.setVisibility(View.VISIBLE);
			mname.setText(sp.getString("name", ""));
			// Uri.encode keeps characters in the account such as spaces or '&' from breaking the
			// query, e.g. "a b" is sent as "a%20b".
			String url = ("http://api.example/interface/Member_GetPayRecord.aspx?type=0&account=" + Uri.encode(sp.getString(
					"account", "")));
			getFunds(url);
			if (!TextUtils.isEmpty(sp.getString("userPhoto", ""))) {
				imageloadhelper.displayImage2(sp.getString("userPhoto", ""), muserPhoto);
			}
		} else {
			mlogin_tv.setVisibility(View.VISIBLE);
			mUserInfo.setVisibility(View.GONE);
			mname.setText("");
			mvMoney.setText("");
			muserPhoto.setImageResource(R.drawable.user_photo_default);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match onClick: 0 for LoginActivity, 1 for PersonActivity. Only a result
		// code of 1 acts; any other code, including Activity.RESULT_OK (-1), leaves the header
		// unchanged.
		switch (requestCode) {
		case 0:
			if (resultCode == 1) {
				// With result code 1, data must carry a serializable "UserInfo" extra, otherwise
				// this line throws.
				UserInfo userInfo = (UserInfo) data.getExtras().get("UserInfo");
				mlogin_tv.setVisibility(View.GONE);
				mUserInfo.setVisibility(View.VISIBLE);
				mname.setText(userInfo.getName());
				mvMoney.setText("余额：¥" + userInfo.getvMoney());
				imageloadhelper.displayImage2(userInfo.getUserPhoto(), muserPhoto);
			}
			break;
		case 1:
			if (resultCode == 1) {
				// The Boolean extra is unboxed, so a missing "Cancel" throws; true resets the
				// header to its logged-out look.
				boolean Cancel = (Boolean) data.getExtras().get("Cancel");
				if (Cancel) {
					mlogin_tv.setVisibility(View.VISIBLE);
					mUserInfo.setVisibility(View.GONE);
					mname.setText("");
					mvMoney.setText("");
					muserPhoto.setImageResource(R.drawable.user_photo_default);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 我的册客
		case R.id.login:
			// Each login check decides between LoginActivity and the target screen; login screens
			// started with startActivityForResult report back through request 0.
			boolean isLogin = !TextUtils.isEmpty(sp.getString("token", ""));
			if (!isLogin) {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivityForResult(intent, 0);
			} else {
				intent = new Intent(getActivity(), PersonActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.fund:
			boolean isLogin2 = !TextUtils.isEmpty(sp.getString("token", ""));
			if (!isLogin2) {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivityForResult(intent, 0);
			} else {
				intent = new Intent(getActivity(), MyFundsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.pay:
			boolean isLogin3 = !TextUtils.isEmpty(sp.getString("token", ""));
			if (!isLogin3) {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivityForResult(intent, 0);
			} else {
				intent = new Intent(getActivity(), PayActivity.class);
				startActivity(intent);
			}
			break;
		/**
		 * 委托租赁
		 * */
		case R.id.tzpublish:
			// This item uses trimmed "userId" and starts LoginActivity without a request code, so
			// the header only refreshes afterwards through onResume.
			if (new SharedPreferencesUtil(getActivity()).getString("userId", "").trim().isEmpty()) {// 进入登录界面
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivity(intent);
			} else {// 进入编辑界面
				intent = new Intent(getActivity(), TZ_Publish_ListActivity.class);
				intent.putExtra("from", "mypublish");
				startActivity(intent);
			}
			break;
		case R.id.mymealshow:
			// Both show items open MyShowActivity and differ only by TYPE ("1" or "2") and TITLE,
			// passing the stored userId along.
			boolean isRealname = !TextUtils.isEmpty(sp.getString("userId", ""));
			if (!isRealname) {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), MyShowActivity.class);
				intent.putExtra("TYPE", "1");
				intent.putExtra("TITLE", "我的美食秀");
				intent.putExtra("userId", sp.getString("userId", ""));
				startActivity(intent);
			}
			break;
		case R.id.mytravelshow:
			boolean isRl = !TextUtils.isEmpty(sp.getString("userId", ""));
			if (!isRl) {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("FromClass", getClass());
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), MyShowActivity.class);
				intent.putExtra("TYPE", "2");
				intent.putExtra("TITLE", "我的随拍");
				intent.putExtra("userId", sp.getString("userId", ""));
				startActivity(intent);
			}
			break;

		// 账号管理
		case R.id.accountmanager:
			intent = new Intent(getActivity(), AccountManagerActivity.class);
			intent.putExtra("FromClass", getClass());
			startActivity(intent);
			break;
		// 推荐好友
		case R.id.invite:
			if (TextUtils.isEmpty(sp.getString("userId", ""))) {
				Intent inviteIntent = new Intent(getActivity(), LoginActivity.class);
				inviteIntent.putExtra("FromClass", getClass());
				startActivity(inviteIntent);
			} else {
				Intent inviteIntent = new Intent(getActivity(), InviteActivity.class);
				startActivity(inviteIntent);
			}
			break;
		// 设置
		case R.id.set:
			intent = new Intent(getActivity(), SetActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Rereading preferences here picks up login or logout done in other activities, and issues
		// a fresh balance request on every resume.
		initLeftActivity();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 获取账户余额
	private void getFunds(String url) {
		// The callback parses the reply; only header.code "1" counts as success, after which
		// MyFunds.jsonString2Entity parses the whole reply and a non-empty vMoney is shown as
		// "余额：" + value + "元". Any other code or a parse exception leaves mvMoney unchanged and
		// only prints the stack trace.
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject header = jsonObject.getJSONObject("header");
					String code = header.getString("code");
					if ("1".equals(code)) {
						listData = new MyFunds().jsonString2Entity(result);
						if (!TextUtils.isEmpty(listData.getvMoney())) {
							mvMoney.setText("余额：" + listData.getvMoney() + "元");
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
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * Starts as an empty MyFunds and is replaced with each successful balance reply.
	 */
	private MyFunds listData = new MyFunds();

}

/*
 * Startup screen that records a launch event with the stats library, logs in again in the
 * background with stored credentials when a previous login was recorded, opens the home screen
 * after two seconds, and starts the push service with a custom notification style. A successful
 * auto-login reply overwrites the stored profile fields. The home screen is started whether or not
 * the login request has finished or succeeded.
 */
package com.pelraro.zhsc.activity;

import android.app.Notification;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.baidu.push.Utils;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.UserInfo;
import com.pelraro.zhsc.security.TripleDES;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import org.json.JSONObject;

public class InitActivity extends BaseActivity {
	private SharedPreferencesUtil sp;
	/**
	 * Holds the parsed login reply; replaced on each reply whose header code is "1", before
	 * toSaveUserInfo reads it.
	 */
	private UserInfo listData = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		StatConfig.setDebugEnable(true);
		StatService.trackCustomEvent(this, "onCreate", "");
		sp = new SharedPreferencesUtil(this);
		if (sp.getBoolean("isLogined", false)) {
			System.out.println("自动登陆......");
			String account = sp.getString("account", "");
			// The stored password goes through TripleDES.decryptIfNotEmptyStr before being
			// URL-encoded into the query string.
			String password = TripleDES.decryptIfNotEmptyStr(sp.getString(
					"password", ""));
			String loginURL = "http://service.example/interface/Login.aspx?account="
					+ Uri.encode(account) + "&password=" + Uri.encode(password);
			toLogin(loginURL);
		}

		// Plain thread that sleeps two seconds and then starts the home screen; any exception,
		// interruption included, is swallowed, and the home screen is then not started.
		new Thread() {
			public void run() {
				try {
					sleep(2000);
					d("start home...");
					HomeActivity.actionStart(InitActivity.this);
				} catch (Exception e) {
				}
			};
		}.start();
		initPush();
	}

	private void toLogin(String url) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					if ("1".equals(obj.getJSONObject("header").getString(
							"code"))) {
						listData = new UserInfo().jsonString2Entity(result);
						obj = new JSONObject(result).getJSONObject("body");
						if ("1".equals(obj.getString("sucess"))) {
							// Profile fields are saved only when body.sucess is "1"; a failure
							// message or a parse error is only printed.
							toSaveUserInfo();
							System.out.println("登陆成功");
						} else if ("0".equals(obj.getString("sucess"))) {
							System.out.println("登陆失败" + obj.getString("message"));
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
	 * Copies each UserInfo field into preferences under a fixed key; token is the key other
	 * screens test to decide whether the user is logged in.
	 */
	protected void toSaveUserInfo() {
		sp.saveString("token", listData.getToken());
		sp.saveString("userId", listData.getUserId());
		sp.saveString("account", listData.getAccount());
		sp.saveString("memberID", listData.getMemberID());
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

	/**
	 * Starts the push service with the api_key meta-data value, then registers a custom
	 * notification layout, looked up by resource name, as builder ID 1.
	 */
	private void initPush() {
		Utils.logStringCache = Utils.getLogText(getApplicationContext());
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// NOTE: getPackageName()该APP的包名。
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(getApplicationContext(), "api_key"));

		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications clear when tapped and vibrate by default, and the status bar shows the
		// app's own icon.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		// Push:设置支持的 Notification 特性
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("ic_launcher",
				"drawable", pkgName));
		// Push: 设置通知提示音
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());

		// 将自定义通知样式注册为ID 1
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}
}

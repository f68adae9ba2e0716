/*
 * Base activity that locks portrait orientation, registers itself with ActivityCollector for its
 * lifetime, and offers logging, toast and progress-dialog helpers. The logging helpers prefix each
 * message with the concrete class name. The two show methods and the hide method share the single
 * progressDialong field, so no second dialog is created while one is showing.
 */
package com.pelraro.zhsc.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelraro.zhsc.common.AppLog;

/**
 * 普通界面的基类：与SlidingFragmentBaseActivity相同，只竖屏，整个生命周期登记在ActivityCollector中，
 * 提供日志、提示、进度框等公用方法。
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 添加到栈中管理
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// A showing dialog is dismissed before the activity goes away, so its window is not left
		// attached to a destroyed activity.
		if (progressDialong != null && progressDialong.isShowing()) {
			progressDialong.dismiss();
		}
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	public void d(String logstr) {
		AppLog.d(this, this.getClass().getName() + ":" + logstr);
	}

	public void w(String logstr) {
		AppLog.w(this, this.getClass().getName() + ":" + logstr);
	}

	public void i(String logstr) {
		AppLog.i(this, this.getClass().getName() + ":" + logstr);
	}

	public void e(String logstr) {
		AppLog.e(this, this.getClass().getName() + ":" + logstr);
	}

	public void showToast(String prompt) {
		Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	private ProgressDialog progressDialong;

	public synchronized void showProgressDialog(String msg) {
		// A new dialog is created only when none is showing. While one is showing, the call is
		// ignored and the displayed message is not updated.
		if (progressDialong == null || !progressDialong.isShowing()) {
			progressDialong = ProgressDialog.show(this, "", msg);
			progressDialong.setCancelable(true);
		}
	}

	// 进度条不能消失
	public synchronized void showNotCancelDialog(String msg) {
		if (progressDialong == null || !progressDialong.isShowing()) {
			progressDialong = ProgressDialog.show(this, "", msg);
			progressDialong.setCancelable(false);
		}
	}

	public void hideProgressDialog() {
		// Nothing is done once the activity is finishing. Otherwise cancel fires the dialog's
		// cancel handling and also dismisses it.
		if (!this.isFinishing() && progressDialong != null
				&& progressDialong.isShowing()) {
			progressDialong.cancel();
		}
	}

	/**
	 * 显示键盘：界面打开时弹出软键盘，子类可改为对某个输入框弹出
	 */
	public void showKeyboard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Returns null if the package info can't be read.
	 */
	public String getVersionName() {
		try {
			PackageManager manager = this.getPackageManager();
			// Flags of 0 request only the basic package info, which already includes versionName.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

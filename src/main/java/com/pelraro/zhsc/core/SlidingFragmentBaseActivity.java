/*
 * Base for sliding-menu activities. Each one is forced to portrait, registered with
 * ActivityCollector when created and removed when destroyed. It also gets logging, toast and
 * progress-dialog helpers. One progressDialong field is shared by the two show methods,
 * hideProgressDialog and onDestroy, so these helpers track at most one dialog at a time.
 */
package com.pelraro.zhsc.core;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.pelraro.zhsc.common.AppLog;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlidingFragmentBaseActivity extends SlidingFragmentActivity {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 添加到栈中管理
		ActivityCollector.addActivity(this);
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not stay attached to the
		// window of a destroyed activity. This also covers the case that hideProgressDialog skips
		// while the activity is finishing.
		if (progressDialong != null && progressDialong.isShowing()) {
			progressDialong.dismiss();
		}
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	
	/**
	 * Each log helper puts the full class name in front of the message: a subclass
	 * com.a.MainActivity logging "ok" passes "com.a.MainActivity:ok" to AppLog.
	 */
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
		// In both show methods, a call made while a dialog is already showing is ignored, so that
		// dialog keeps its old message and its old cancelable setting.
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

	/**
	 * Does nothing while the activity is finishing; onDestroy closes the dialog instead.
	 */
	public void hideProgressDialog() {
		if (!this.isFinishing() && progressDialong != null
				&& progressDialong.isShowing()) {
			progressDialong.cancel();
		}
	}


	public String getVersionName() {
		    try {
		        PackageManager manager = this.getPackageManager();
		        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		        String version = info.versionName;
		        return version;	        
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    // Returns null when the package lookup throws.
		    return null;
		}
}

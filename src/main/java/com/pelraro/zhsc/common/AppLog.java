/*
 * Writes Android log messages at debug, warning, info and error levels under one tag built from
 * the app's package name, version name and version code. The tag is built on the first call that
 * passes a Context and then kept in a static field for all later calls.
 */
package com.pelraro.zhsc.common;

import android.content.Context;
import android.util.Log;

/**
 * 自定义日志工具类
 */
public class AppLog {

	private static String tag = null;
	public static void d(Context c, String msg) {
		if (tag == null) {
			tag = getAppInfo(c);
		}
		Log.d(tag, msg);
	}
	public static void w(Context c, String msg) {
		if (tag == null) {
			tag = getAppInfo(c);
		}
		Log.w(tag, msg);
	}
	public static void i(Context c, String msg) {
		if (tag == null) {
			tag = getAppInfo(c);
		}
		Log.i(tag, msg);
	}
	public static void e(Context c, String msg) {
		if (tag == null) {
			tag = getAppInfo(c);
		}
		Log.e(tag, msg);
	}
	// 得到程序的信息
	private static String getAppInfo(Context context) {
		try {
			String pkName = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
			// Gives a tag of the form package:versionName:versionCode, for example
			// "com.pelraro.zhsc:1.0:3".
			return pkName + ":" + versionName + ":" + versionCode;
		} catch (Exception e) {

			e.printStackTrace();
		}
		// If the package lookup throws, this fallback becomes the cached tag, so later calls never
		// retry the lookup.
		return "unknown";
	}
}

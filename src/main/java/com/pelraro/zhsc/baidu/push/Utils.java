/*
 * Static helpers for push setup. One reads the saved push log text from the default shared
 * preferences; the other reads a string from the application's manifest meta-data.
 */
package com.pelraro.zhsc.baidu.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 百度推送用到的工具
 */
public class Utils {

	// 推送日志的缓存
	public static String logStringCache = "";

	/**
	 * 读取保存的推送日志
	 */
	public static String getLogText(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when nothing is saved under log_text.
		return sp.getString("log_text", "");
	}

	/**
	 * 读取AndroidManifest.xml中application下meta-data的值，如api_key，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// Bundle.getString gives null when the key is absent or its value is not a string.
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}
}

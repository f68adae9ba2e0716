/*
 * An eagerly created singleton with no state that reads ANDROID_ID from the Android secure
 * settings for the given context.
 */
package com.pelraro.zhsc.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class AndroidDeviceInfo {

	private static AndroidDeviceInfo instance = new AndroidDeviceInfo();

	private AndroidDeviceInfo() {
	}

	public static AndroidDeviceInfo getInstance() {
		return instance;
	}

	/**
	 * 设备id（ANDROID_ID），取不到时为null
	 */
	public String getDeviceId(Context context) {
		// The context is used only for its ContentResolver, so any Context works.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}

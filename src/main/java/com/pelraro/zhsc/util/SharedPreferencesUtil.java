/*
 * Thin wrapper over one private SharedPreferences file; every instance opens the same file, so a
 * value saved through one instance is read back through any other.
 */
package com.pelraro.zhsc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地存储（登录信息、设备id等），所有界面共用同一个文件
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "zhsc";

	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		// MODE_PRIVATE makes the file readable only by this app.
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit writes synchronously and blocks until the file is written, so each save is on
		// disk once the method returns.
		sp.edit().putString(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
}

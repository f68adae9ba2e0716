/*
 * Runs once when the app process starts: it initializes the map SDK, reads the device id and saves
 * it in shared preferences under the key "deviceId" for later readers.
 */
package com.pelraro.zhsc.core;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.pelraro.zhsc.util.AndroidDeviceInfo;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		
		SharedPreferencesUtil spu = new SharedPreferencesUtil(this);
		String deviceId = AndroidDeviceInfo.getInstance().getDeviceId(this);
		if(deviceId == null || deviceId.trim().isEmpty())
		{
			Log.e("", "未获取到设备id");
		}
		// The id is saved even when it is null or blank, because the check above only logs an
		// error.
		spu.saveString("deviceId", deviceId);
	}

}

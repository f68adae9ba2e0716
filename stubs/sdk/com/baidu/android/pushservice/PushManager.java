// Stand-in for the Baidu push SDK's entry point: a push server with no server behind it. It keeps
// the key it was started with and the notification styles it is given; no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

public class PushManager {
	private static int loginType;
	private static String apiKey;
	private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<CustomPushNotificationBuilder>();

	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
	}

	public static synchronized void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}

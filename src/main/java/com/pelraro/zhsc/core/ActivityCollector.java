/*
 * Keeps a static list of activity instances that callers add and remove by hand. The list holds
 * strong references to each one until it is removed.
 */
package com.pelraro.zhsc.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开着的界面：基类在onCreate时加入，onDestroy时移除
 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}

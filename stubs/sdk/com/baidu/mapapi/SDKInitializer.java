// Stand-in for the Baidu map SDK's initializer: there is no map engine here, so it only accepts the call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}

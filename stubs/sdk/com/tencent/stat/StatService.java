// Stand-in for the Tencent analytics SDK's event tracker: accepts the call, reports nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void trackCustomEvent(Context context, String event, String... args) {
	}
}

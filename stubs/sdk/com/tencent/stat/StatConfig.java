// Stand-in for the Tencent analytics SDK's settings: accepts the call, does nothing else.
package com.tencent.stat;

public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}
}

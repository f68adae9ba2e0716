// Stand-in for the QQ SDK's entry point, as QQ not installed: a share ends at once in the
// listener's onError, saying QQ is not installed; no QQ screen runs, so no result comes back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	private static final int ERROR_QQ_NOT_INSTALLED = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "没有安装手机QQ", "QQ is not installed"));
	}

	/** Nothing was started in QQ, so no result here is QQ's. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

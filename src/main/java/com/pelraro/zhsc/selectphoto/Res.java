/*
 * Keeps the application context rather than the one passed in, so an Activity given to init is not
 * held by the static field.
 */
package com.pelraro.zhsc.selectphoto;

import android.content.Context;

/**
 * 选图功能使用的资源：发布界面打开时用init传入上下文
 */
public class Res {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}

/*
 * Receives WeChat SDK intents: on creation it builds the API handle, registers the app id and
 * passes its launching intent to an OnWechat handler that finishes this activity.
 */
package com.pelraro.zhsc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private OnWechat onWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before regToWx, which passes it to handleIntent.
        onWechat = new OnWechat(this);
        regToWx();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        api.handleIntent(getIntent(), onWechat);


    }
}

/*
 * Handles WeChat SDK callbacks: each incoming request or response is logged, shown briefly as a
 * toast, and then ends the hosting screen by finishing the context as an Activity.
 */
package com.pelraro.zhsc.wxapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

class OnWechat implements IWXAPIEventHandler {
    /**
     * Must be an Activity, because both callbacks cast it to one to finish it; any other context
     * fails with a cast error.
     */
    private Context context;

    public OnWechat(Context context) {
        this.context = context;
    }

    @Override
    public void onReq(BaseReq req) {
        String str = "onReq(req = [" + req + "])";
        Log.v("", str);
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        ((Activity) context).finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String str = "onResp(resp = [" + resp + "])";
        Log.v("", str);
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        ((Activity) context).finish();
    }
}

/*
 * Sends share requests to WeChat, QQ and Weibo through their Android SDKs, using fixed sample
 * content. The QQ and Weibo paths use SDK handles kept in static fields, which callers fill
 * through the synchronized setters before calling qqShare or weiboShare. qqShare creates its own
 * Tencent instance when none was set, using an app id read from the manifest meta-data.
 * wechatShare builds a new WeChat API object on every call and sends a music message to the
 * timeline. Each request carries a transaction string built from the current time in milliseconds.
 */
package com.pelraro.zhsc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * @description 分享的帮助类
 */
public class ShareUtil {

    /* 日志标签 */
    private static final String TAG = ShareUtil.class.getSimpleName();

    // 微信应用ID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI api;

    /**
     * Shared QQ SDK handle, filled either by setmTencent or lazily by qqShare and then reused by
     * later qqShare calls.
     */
    private static Tencent mTencent;

    public static Tencent getmTencent() {
        return mTencent;
    }

    public static synchronized void setmTencent(Tencent tencent) {
        ShareUtil.mTencent = tencent;
    }

    // 微博的分享SDK
    private static IWeiboShareAPI mWeiboShareAPI;

    public static IWeiboShareAPI getmWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    public static synchronized void setmWeiboShareAPI(
            IWeiboShareAPI weiboShareAPI) {
        ShareUtil.mWeiboShareAPI = weiboShareAPI;
    }

    /**
     * Passed to shareToQQ to receive the outcome of the share; completion, cancellation and errors
     * are all ignored.
     */
    private static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {
        }
    };

    public static void qqShare(Activity app) {

        // Reads the TA_APPKEY meta-data value and drops its first three characters to get the id
        // given to Tencent; for a 12-character value the id is its last 9 characters.
        String appId_ = getManifestApplicationPropertyValue(app, "TA_APPKEY");
        String appId = appId_.substring(3, appId_.length());
        Log.v(TAG, "appId = [" + appId + "]");

        // A new instance is built only when neither the setter nor an earlier call supplied one.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(appId, app);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);// 设置分享的类型
        params.putString("title", "要分享的标题");// 设置分享的标题
        params.putString("summary", "要分享的摘要");// 设置分享的摘要
        params.putString("targetUrl",
                "http://www.qq.com/news/1.html");// 设置分享的跳转链接的网址
        params.putString("imageUrl",
                "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");// 设置分享封面的图片
        params.putString("appName", "测试应用222222");// 设置应用的名字

        // If any of the three is null, the share is skipped without any callback.
        if (mTencent != null && app != null && qqShareListener != null) {
            Log.v(TAG, "not all is null.");
            mTencent.shareToQQ(app, params, qqShareListener);
        }
    }

    /**
     * setmWeiboShareAPI must have been called first, because this method uses mWeiboShareAPI
     * directly; the message carries only the text object from getTextObj.
     */
    public static void weiboShare(Activity app) {
        // 1. 构造微博消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(app, request);
    }

    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = "Hello";
        return textObject;
    }

    /**
     * 读取 AndroidManifest.xml 中 <application> 标签内的配置项, 配置项通过 <meta-data> 指定.
     * <p>
     * 注意：
     * <ul>
     * <li>配置时 <meta-data> 的 android:name 属性名称指的是这里的 propertyName 参数
     * <li>配置时 <meta-data> 的 android:value 属性名称指的是返回值
     * </ul>
     * 
     * @param activity
     *            activity 对象
     * @param propertyName
     * @return
     */
    private static String getManifestApplicationPropertyValue(
            Activity activity, String propertyName) {
        // If the package lookup throws, the stack trace is printed and appInfo stays null.
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Bundle.getString returns null when the manifest has no meta-data entry with this name.
        String result = appInfo.metaData.getString(propertyName);
        return result;
    }

    /**
     * 微信分享
     * 
     * @param context
     * @param musicUrl
     */
    public static void wechatShare(Context context, String musicUrl) {
        // Each call replaces the static api field with a new object bound to the given context.
        api = WXAPIFactory.createWXAPI(context, APP_ID);

        String text = "Hello World!";

        if (text != null && text.length() != 0) {
            // 初始化一个WXMusicObject对象
            WXMusicObject music = new WXMusicObject();
            // The caller's musicUrl becomes the link of the shared music item, and the fixed text
            // becomes its description.
            music.musicUrl = musicUrl;

            // 用WXMusicObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = music;
            msg.description = text;

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // With type "text" and a clock reading of 1000 ms, the transaction is "text1000".
            req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 设置发送到朋友圈

            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    /**
     * Appends the current time in milliseconds to type; a null type gives just the digits, and two
     * calls in the same millisecond give the same string.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}

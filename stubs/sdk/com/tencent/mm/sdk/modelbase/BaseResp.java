// Stand-in for the WeChat SDK's response base; no WeChat is installed here, so none is ever made.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}

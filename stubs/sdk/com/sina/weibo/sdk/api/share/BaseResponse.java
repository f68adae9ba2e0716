// Stand-in for the Weibo SDK's share response; no Weibo is installed here, so none is ever made.
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
	public int errCode;
}

// Stand-in for the Weibo SDK's callbacks: Response receives what Weibo hands back after a share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}

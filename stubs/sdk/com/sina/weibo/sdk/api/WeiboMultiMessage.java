// Stand-in for the Weibo SDK's message: the text it carries.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}

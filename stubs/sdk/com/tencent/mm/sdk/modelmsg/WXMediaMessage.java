// Stand-in for the WeChat SDK's message: the shared object and its description.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String description;

	/** What a message can carry: text, music. */
	public interface IMediaObject {
	}
}

// Stand-in for the WeChat SDK's WXMusicObject (not served by any registry): a post playing music,
// with its page (musicUrl) and its audio (musicDataUrl).
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}

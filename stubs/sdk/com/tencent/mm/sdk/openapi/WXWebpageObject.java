// Stand-in for the WeChat SDK's WXWebpageObject (not served by any registry): a post linking a web
// page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}

// Stand-in for the WeChat SDK's IWXAPI (not served by any registry): the app's handle on the WeChat
// app, made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}

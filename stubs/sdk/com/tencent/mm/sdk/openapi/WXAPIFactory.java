// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). WeChat is another app on
// the phone; the IWXAPI made here hands it requests the way the SDK does: only once the app has
// registered the id the handle was made with, and only a message WeChat takes (one with a media
// object and a thumbnail of at most 32 KB). WeChat keeps what it took in sent, where a test sees
// it. It answers an app through the app's wxapi.WXEntryActivity; this app has none, so no answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** The requests WeChat has taken, oldest first. */
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	/**
	 * checkSignature and context are ignored here. The WeChat SDK uses checkSignature to check the
	 * installed WeChat's signing before it sends.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				registered = appId.equals(id);
				return registered;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage msg = req.message;
				if (!registered || msg == null || msg.mediaObject == null
						|| (msg.thumbData != null && msg.thumbData.length > 32 * 1024))
					return false;
				synchronized (sent) {
					sent.add(req);
				}
				return true;
			}
		};
	}
}

/*
 * Sends the application's device token to the logout endpoint as a GET request on its own thread,
 * so the network call stays off the caller's thread.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.constant.ApiUrls;

import java.util.HashMap;

final class DeviceTokenThread extends Thread {
    
    final Context context;

    DeviceTokenThread(Context c) {
	this.context = c;
    }

    @Override
    public void run() {
	HashMap<String, String> params = new HashMap<String, String>();
	// The context's application object must be MyApplication, otherwise this cast throws.
	params.put("deviceToken", ((MyApplication) context.getApplicationContext()).getDeviceToken());
	new HttpUtil(context).executeGet(ApiUrls.logoutUrl, params);
    }
}

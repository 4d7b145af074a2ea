/*
 * Reads the active network from ConnectivityManager and sorts it into none, Wi-Fi or another
 * connected type; the availability check only compares the result with -1.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	/**
	 * @return -1 没有网络, 0 移动网络, 1 wifi
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts the same as no network.
		if (info == null || !info.isConnected())
			return -1;
		// Any connected type other than Wi-Fi, such as Ethernet, also returns 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	public static boolean isNetworkAvaliable(Context context) {
		return getNetType(context) != -1;
	}
}

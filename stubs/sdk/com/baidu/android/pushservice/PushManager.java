// Stand-in for the Baidu push SDK's PushManager (not served by any registry). startWork binds the
// way the push service does: it makes this install's channel and user ids once, keeps them, and
// delivers the bind result to the app as a com.baidu.android.pushservice.action.RECEIVE broadcast
// (method "method_bind"). stopWork and resumeWork switch the push on and off.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
	}

	/**
	 * loginType and apiKey are ignored, and the bind always reports error_msg 0. The Baidu SDK
	 * sends the key to its push server, where a bind can fail.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains("channel_id")) {
			Random random = new Random();
			prefs.edit().putString("channel_id", "" + Math.abs(random.nextLong()))
					.putString("user_id", "" + Math.abs(random.nextLong())).commit();
		}
		prefs.edit().putBoolean("enabled", true).commit();
		String content = "{\"response_params\":{\"channel_id\":\"" + prefs.getString("channel_id", "")
				+ "\",\"user_id\":\"" + prefs.getString("user_id", "") + "\"}}";
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.getBytes());
		context.sendBroadcast(intent);
	}

	public static void resumeWork(Context context) {
		prefs(context).edit().putBoolean("enabled", true).commit();
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean("enabled", false).commit();
	}

	public static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean("enabled", false);
	}
}

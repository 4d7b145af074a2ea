// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): events are
// only written to the log, nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
		Log.d("MobclickAgent", eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d("MobclickAgent", eventId + " " + label);
	}
}

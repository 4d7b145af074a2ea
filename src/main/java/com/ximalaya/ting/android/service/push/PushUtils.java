/*
 * Decides from the user's push settings whether a push may be shown at this moment.
 */
package com.ximalaya.ting.android.service.push;

import android.content.Context;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * 推送设置(PushSettingActivity 存的): 总开关 is_push_all, 免打扰 isPush (从 start 点起 end 个小时, 默认
 * 22 点起 8 小时).
 */
public class PushUtils {

	/** 总开关开着, 且现在不在免打扰时段 */
	public static boolean canPush(Context context) {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(context);
		if (!prefs.getBoolean("is_push_all", true)) {
			return false;
		}
		// With quiet hours switched off, the master switch alone decides.
		if (!prefs.getBoolean("isPush", true)) {
			return true;
		}
		int start = prefs.getInt("start", 0);
		int length = prefs.getInt("end", 0);
		if (start == 0 && length == 0) {
			start = 22;
			length = 8;
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Counts hours since the quiet window began, wrapped to 0-23. With the default 22 and 8,
		// 23:00 gives 1 (quiet) and 06:00 gives 8 (allowed).
		return (hour - start + 24) % 24 >= length;
	}
}

/*
 * Gives each user id its own preferences file, named "ting_user_" plus the uid, which is read and
 * written through the inherited methods.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;

/**
 * 每个用户各自的配置文件
 */
public class SharedPreferencesUserUtil extends SharedPreferencesUtil {

	private SharedPreferencesUserUtil(Context context, String uid) {
		super(context, "ting_user_" + uid);
	}

	public static SharedPreferencesUserUtil getInstance(Context context, String uid) {
		return new SharedPreferencesUserUtil(context, uid);
	}
}

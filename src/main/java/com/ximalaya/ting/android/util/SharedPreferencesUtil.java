/*
 * Wraps one private SharedPreferences file. getInstance gives the shared app-wide "ting_data"
 * file, and subclasses pass their own file name to the package-private constructor. Every save
 * writes at once with commit().
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的配置文件的读写
 */
public class SharedPreferencesUtil {

	/**
	 * Created on the first getInstance call; the method is synchronized so two threads never build
	 * two copies.
	 */
	private static SharedPreferencesUtil instance;
	private final SharedPreferences sp;

	SharedPreferencesUtil(Context context, String fileName) {
		// The application context is used so the file is not tied to whichever Activity was passed
		// in.
		sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (instance == null)
			instance = new SharedPreferencesUtil(context, "ting_data");
		return instance;
	}

	/**
	 * 没有这个key时返回null
	 */
	public String getString(String key) {
		return sp.getString(key, null);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key) {
		// Returns 0 for a stored 0 and for a missing key alike; contains() tells the two apart.
		return sp.getLong(key, 0);
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void saveLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public void removeByKey(String key) {
		sp.edit().remove(key).commit();
	}
}

/*
 * Holds player settings as mutable statics. downloadDir starts at the default download folder
 * until MyApplication.onCreate overwrites it.
 */
package com.ximalaya.ting.android;

/**
 * Player-wide settings: where downloaded sounds are kept and whether the screen is large.
 */
public class PlayerSettings {
	public static String downloadDir = AppConstants.DEFAULT_FILE_LOCATION;
	public static boolean isLargeScreen = false;
}

/*
 * Holds a single constant string by which the app identifies itself to share partners.
 */
package com.ximalaya.ting.android.constant;

/**
 * The app's id with the share partners. Not a real id.
 */
public class ShareAppIds {
	public static final String wxAppId = "wx-app-id";
}

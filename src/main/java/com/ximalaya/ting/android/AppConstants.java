/*
 * Collects the strings and flags that code all over the app reads: server base URLs, folders under
 * external storage, an intent extra key and feature switches. Most fields are final and are fixed
 * when the class loads. proxyEnabled and isPlayStarted are the only ones code can change at run
 * time.
 */
package com.ximalaya.ting.android;

import android.os.Environment;

/**
 * Hosts, storage folders and switches shared by the whole app. The hosts are names under
 * audiohost.example; the system property "audiohost.port" adds a port to them.
 */
public class AppConstants {

	private static final String PORT = System.getProperty("audiohost.port") == null ? ""
			: ":" + System.getProperty("audiohost.port");

	public static final String apiHost = "http://mobile.audiohost.example" + PORT + "/";
	public static final String serverUrl = apiHost;
	public static final String SERVER_URL = apiHost;
	public static final String BASE_URL = apiHost;
	public static final String adHost = "http://ad.audiohost.example" + PORT + "/";

	public static final String cookieNamePrefix = "1";

	public static final String APP_STORAGE_DIR = "ting";
	/**
	 * This is read once when the class loads, so a later change of external storage does not move
	 * these folders. With storage at /sdcard, CACHE_DIR is /sdcard/ting/cache.
	 */
	private static final String STORAGE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + APP_STORAGE_DIR;
	public static final String CACHE_DIR = STORAGE + "/cache";
	public static final String DOWNLOAD_IMAGE_DIR = STORAGE + "/images";
	public static final String DOWNLOAD_CACHE_PATH = STORAGE + "/widget";
	public static final String DEFAULT_FILE_LOCATION = STORAGE + "/download";
	public static final String recordDir = STORAGE + "/record";

	public static final String FRAGMENT_EXTRA_KEY = "fragment_extra";

	public static final boolean isPad = false;
	public static final boolean adsEnabled = true;
	public static final boolean isTestEnv = false;
	public static final boolean noBackground = false;
	public static final boolean raiseAdImage = false;
	public static boolean proxyEnabled = true;
	public static boolean isPlayStarted = false;
}

/*
 * Gathers two folder paths from PlayerSettings and AppConstants under one name. Both are copied
 * when this class loads.
 */
package com.ximalaya.ting.android.constant;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.PlayerSettings;

/**
 * Folders of downloaded sounds and of partly fetched sound caches.
 */
public class StoragePaths {
	public static final String downloadDir = PlayerSettings.downloadDir;
	public static final String incompleteDir = AppConstants.CACHE_DIR;
}

/*
 * Declares the public DownloadFileManager class, which has no members.
 */
package com.ximalaya.ting.android.transaction.filemanager;

public class DownloadFileManager {
	}

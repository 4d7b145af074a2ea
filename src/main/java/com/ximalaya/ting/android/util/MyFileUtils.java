/*
 * Reads the external storage state through Environment and deletes the files in the image download
 * directory.
 */
package com.ximalaya.ting.android.util;

import android.os.Environment;

import com.ximalaya.ting.android.AppConstants;

import java.io.File;

/**
 * 存储卡状态和文件清理
 */
public class MyFileUtils {

	public static boolean isSDcardPrepared() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储卡没有挂上也不在检查中(拔出、损坏等)
	 */
	public static boolean isSDcardInvalid() {
		String state = Environment.getExternalStorageState();
		// MEDIA_CHECKING does not count as invalid, so a card still being checked is neither
		// prepared nor invalid.
		return !Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_CHECKING.equals(state);
	}

	/** 删除永久保存的图片 */
	public static void deleteFileForImage() {
		// listFiles gives null when the directory is missing or unreadable. Only direct children
		// are deleted, and a non-empty subdirectory is not removed.
		File[] files = new File(AppConstants.DOWNLOAD_IMAGE_DIR).listFiles();
		if (files != null) {
			for (File file : files)
				file.delete();
		}
	}
}

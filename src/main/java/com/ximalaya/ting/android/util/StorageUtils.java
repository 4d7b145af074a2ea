/*
 * Finds the storage roots once, when the class loads: phone storage always comes first, then each
 * SECONDARY_STORAGE entry that is an existing directory. The chosen download folder is kept in
 * preferences and mirrored in PlayerSettings.downloadDir. The size helpers walk folders
 * recursively and report megabytes.
 */
package com.ximalaya.ting.android.util;

import android.os.Environment;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.PlayerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储位置: 手机存储(主存储)和外置SD卡(SECONDARY_STORAGE)。下载目录为 存储根目录/ting/download,
 * 用户选的下载目录存在配置 "download_location"。
 */
public class StorageUtils {

	/** 各存储的根目录和名字, 手机存储在前 */
	public static String[] paths;
	/**
	 * labels[i] names paths[i]; count equals paths.length and is always at least 1.
	 */
	public static String[] labels;
	public static int count;
	/** 外置SD卡上的下载目录 */
	public static List<String> externalDownloadPaths = new ArrayList<String>();

	static {
		List<String> roots = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		names.add("手机存储");
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			// The variable holds colon-separated roots. Entries that are not existing directories
			// are skipped, and each kept root adds one download folder to externalDownloadPaths,
			// in the same order as paths[1..].
			for (String root : secondary.split(":")) {
				if (isDirAvaliable(root)) {
					roots.add(root);
					names.add("SD卡");
					externalDownloadPaths.add(getDownloadDir(root));
				}
			}
		}
		paths = roots.toArray(new String[roots.size()]);
		labels = names.toArray(new String[names.size()]);
		count = paths.length;
	}

	public static boolean isInternalSDcardAvaliable() {
		return MyFileUtils.isSDcardPrepared();
	}

	public static boolean isExternalSDcardAvaliable() {
		return externalDownloadPaths.size() > 0;
	}

	public static String getDownloadDir(String root) {
		return root + "/" + AppConstants.APP_STORAGE_DIR + "/download";
	}

	public static String getInternalLocation() {
		return getDownloadDir(paths[0]);
	}

	public static String getCurrentDownloadLocation() {
		String location = SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).getString("download_location");
		// With nothing saved, getString gives null and the default location is used.
		return location == null ? AppConstants.DEFAULT_FILE_LOCATION : location;
	}

	/** 以后的下载都存到这里 */
	public static void setDownloadLocation(String path) {
		SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).saveString("download_location", path);
		PlayerSettings.downloadDir = path;
	}

	public static boolean isDirAvaliable(String dir) {
		return dir != null && new File(dir).isDirectory();
	}

	public static boolean isFileAvaliable(File file) {
		return file.isFile();
	}

	/** 下载的声音所占空间, 单位M */
	public static float getTotalDownloadSize() {
		long size = sizeOf(new File(getCurrentDownloadLocation()));
		// When a non-default location is chosen, sounds saved earlier in the default folder still
		// count. Example: 3145728 bytes there plus 2097152 bytes here gives 5.0.
		if (!getCurrentDownloadLocation().equals(AppConstants.DEFAULT_FILE_LOCATION))
			size += sizeOf(new File(AppConstants.DEFAULT_FILE_LOCATION));
		return size / 1024f / 1024;
	}

	/** 播放缓存所占空间, 单位M */
	public static float getCachesSize() {
		return sizeOf(new File(AppConstants.CACHE_DIR)) / 1024f / 1024;
	}

	private static long sizeOf(File file) {
		File[] files = file.listFiles();
		// listFiles gives null for a plain file or a path that is not a readable directory, so
		// that file's own length ends the recursion.
		if (files == null)
			return file.length();
		long size = 0;
		for (File f : files)
			size += sizeOf(f);
		return size;
	}
}

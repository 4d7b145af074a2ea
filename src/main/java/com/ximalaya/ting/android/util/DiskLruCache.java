/*
 * Bitmap cache on disk, one file per key, with an in-memory map kept in access order from key to
 * file path and a running byte total. put writes the file and then registers it. get registers a
 * file found on disk from an earlier run the first time it is asked for. Registering evicts least
 * recently used files until the total fits. Instances come only from openCache.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的磁盘缓存: 每张图一个 "cache_"+md5(key) 文件, 总大小超出上限时删掉最久没用的
 */
public class DiskLruCache {

	private static final String CACHE_FILENAME_PREFIX = "cache_";

	private final File mCacheDir;
	private final long maxCacheByteSize;
	/**
	 * Counts only files registered in this process; files left from earlier runs are added when
	 * get first registers them.
	 */
	private long cacheByteSize = 0;
	/** key -> 文件路径, 按访问顺序 */
	private final Map<String, String> mLinkedHashMap = new LinkedHashMap<String, String>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		maxCacheByteSize = maxByteSize;
	}

	/**
	 * 目录不可写时返回null
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		cacheDir.mkdirs();
		if (cacheDir.isDirectory() && cacheDir.canWrite())
			return new DiskLruCache(cacheDir, maxByteSize);
		return null;
	}

	/**
	 * 存储卡可用时用外部缓存目录, 否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : context.getCacheDir();
		return new File(dir, uniqueName);
	}

	/** 删除目录下所有缓存文件 */
	public static void clearCache(File cacheDir) {
		File[] files = cacheDir.listFiles(new CacheFileFilter());
		if (files != null) {
			for (File file : files)
				file.delete();
		}
	}

	public synchronized void put(String key, Bitmap data) {
		// A key that is already registered is not rewritten, even when the new bitmap differs.
		if (mLinkedHashMap.get(key) != null)
			return;
		String file = createFilePath(key);
		try {
			writeBitmapToFile(data, file, key);
			put(key, file);
		} catch (IOException e) {
			Logger.e("DiskLruCache", "put " + key + " " + e);
		}
	}

	public synchronized Bitmap get(String key) {
		// Because the map keeps access order, this lookup also marks the key as most recently
		// used.
		String file = mLinkedHashMap.get(key);
		if (file == null) {
			file = createFilePath(key);
			if (!new File(file).exists())
				return null;
			put(key, file);
		}
		return BitmapFactory.decodeFile(file);
	}

	/**
	 * 按url的扩展名存成PNG或JPEG
	 */
	public void writeBitmapToFile(Bitmap bitmap, String path, String url) throws IOException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		try {
			// Only the key's extension picks the format. PNG is lossless and ignores the quality
			// value of 90.
			bitmap.compress(url.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	private void put(String key, String file) {
		mLinkedHashMap.put(key, file);
		// The new file's size is added first, then entries are removed from the least recently
		// used end until the total fits. Example: with a limit of 100, entries of 40 and 50, and a
		// new 30, the total is 120; removing the 40 gives 80 and the loop stops. The new entry is
		// last, so it goes only if it alone exceeds the limit.
		cacheByteSize += new File(file).length();
		Iterator<Map.Entry<String, String>> it = mLinkedHashMap.entrySet().iterator();
		while (cacheByteSize > maxCacheByteSize && it.hasNext()) {
			File eldest = new File(it.next().getValue());
			cacheByteSize -= eldest.length();
			eldest.delete();
			it.remove();
		}
	}

	private String createFilePath(String key) {
		// The same key always maps to the same file name, which lets get find files written in
		// earlier runs.
		return new File(mCacheDir, CACHE_FILENAME_PREFIX + MD5.md5(key)).getAbsolutePath();
	}
}

/*
 * Opens an asset and reads it fully into memory with readAll, then decodes the bytes as UTF-8; any
 * failure is logged and gives null.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets下的文件
 */
public class FileOption {

	/**
	 * 返回UTF-8文本, 读不到时返回null
	 */
	public static String readAssetFileData(Context context, String assetPath) {
		try {
			return new String(readAll(context.getAssets().open(assetPath)), "utf-8");
		} catch (Exception e) {
			Logger.e("FileOption", assetPath + " " + e);
			return null;
		}
	}

	/** 读完并关闭输入流 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		// readAll closes the stream it is given, so callers must not use it afterwards.
		in.close();
		return out.toByteArray();
	}
}

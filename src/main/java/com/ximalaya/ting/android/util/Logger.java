/*
 * Wraps android.util.Log with either a fixed tag or the caller's tag. Every message is
 * concatenated onto an empty string, so a null message prints as "null" rather than being passed
 * on as null. logToSd also appends timestamped lines to a file on external storage, and is
 * synchronized so that concurrent callers do not interleave their lines.
 */
package com.ximalaya.ting.android.util;

import android.os.Environment;
import android.util.Log;

import com.ximalaya.ting.android.AppConstants;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类, 统一输出到logcat; logToSd另外追加写入存储卡上的日志文件
 */
public class Logger {

	private static final String TAG = "ting";

	public static void log(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	/**
	 * toSd为true时也写入存储卡日志
	 */
	public static void log(String tag, String msg, boolean toSd) {
		log(tag, msg);
		if (toSd)
			logToSd(tag + ": " + msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
	}

	public static void w(String tag, String msg, Throwable t) {
		Log.w(tag, "" + msg, t);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void e(Throwable t) {
		Log.e(TAG, "" + t.getMessage(), t);
	}

	/**
	 * 返回调用处的文件名和行号, 如 " (Foo.java:12)"
	 */
	public static String getLineInfo() {
		// Frame 0 is this method and frame 1 is its caller, so the caller's file and line are
		// reported.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return " (" + ste.getFileName() + ":" + ste.getLineNumber() + ")";
	}

	/**
	 * 追加一行带时间的日志到 存储卡/ting/log.txt
	 */
	public static synchronized void logToSd(String msg) {
		d(TAG, msg);
		File file = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_STORAGE_DIR + "/log.txt");
		// The parent directory is created first, because FileWriter fails when it is missing.
		file.getParentFile().mkdirs();
		try {
			// Opened in append mode, so earlier lines are kept. A failure, such as storage not
			// being mounted, is only logged as a warning.
			FileWriter writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			Log.w(TAG, "logToSd: " + e.getMessage());
		}
	}

	public static void throwRuntimeException(String msg) {
		// The exception is unchecked, so callers need no throws clause.
		throw new RuntimeException(msg);
	}
}

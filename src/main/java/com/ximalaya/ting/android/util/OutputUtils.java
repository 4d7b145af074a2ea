/*
 * Measures play-start delay: init() resets one shared start time, and each logPlayStartTime call
 * logs the milliseconds since then under its stage number.
 */
package com.ximalaya.ting.android.util;

/**
 * 记录从点击播放到声音开始播放各阶段所用的时间
 */
public class OutputUtils {

	private static long startTime = System.currentTimeMillis();

	public static void init() {
		startTime = System.currentTimeMillis();
	}

	public static void logPlayStartTime(int stage) {
		Logger.d("PlayStartTime", "stage " + stage + ": " + (System.currentTimeMillis() - startTime) + "ms");
	}
}

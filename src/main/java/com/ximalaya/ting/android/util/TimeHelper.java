/*
 * Parses a numeric string and passes it to the matching ToolUtil formatter; a non-numeric string
 * throws NumberFormatException.
 */
package com.ximalaya.ting.android.util;

/**
 * 把毫秒或秒的字符串转成显示用的时间
 */
public class TimeHelper {

	/** 私信等的时间: 今天 HH:mm, 昨天 HH:mm ... */
	public static String countTime2(String ms) {
		return ToolUtil.getFriendlyTimeStr(Long.parseLong(ms));
	}

	/** 评论的时间: 刚刚, n分钟前 ... */
	public static String CountTime(String ms) {
		return ToolUtil.convertL2DFeed(Long.parseLong(ms));
	}

	/** 秒数转成 mm:ss */
	public static String secondToMinute(String seconds) {
		// toTime drops fractional seconds.
		return ToolUtil.toTime(Double.parseDouble(seconds));
	}
}

/*
 * Enumerates the outcomes of adding a sound to the download list, each pairing a numeric code with
 * a user-facing Chinese message. The codes other than 1, that is 2 to 5, each name one reason the
 * sound was not added.
 */
package com.ximalaya.ting.android.constant.download;

/**
 * 加入下载列表的结果, getResultCode() 为 1 表示成功
 */
public enum DownloadResult {
	ENUM_SUCCESS(1, "已加入下载列表"),
	ENUM_NO_SDCARD(2, "没有检测到存储卡，无法下载"),
	ENUM_NONE_NETWORK(3, "没有可用的网络"),
	ENUM_DUMP_TASK(4, "该声音已在下载列表中"),
	ENUM_SAVE_FAILED(5, "加入下载列表失败");

	private final int resultCode;
	private final String message;

	private DownloadResult(int resultCode, String message) {
		this.resultCode = resultCode;
		this.message = message;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}
}

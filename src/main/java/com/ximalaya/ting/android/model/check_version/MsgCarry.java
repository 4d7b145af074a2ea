/*
 * The three values are fixed by the constructor and can only be read back through getters, so a
 * message cannot change after it is created.
 */
package com.ximalaya.ting.android.model.check_version;

/**
 * 版本检查和升级下载时通过 Handler 传递的消息.
 */
public class MsgCarry {
	private String serverVersion;
	private String downloadUrl;
	private int percent;

	public MsgCarry(String serverVersion, String downloadUrl, int percent) {
		this.serverVersion = serverVersion;
		this.downloadUrl = downloadUrl;
		this.percent = percent;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getPercent() {
		return percent;
	}
}

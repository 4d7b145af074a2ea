/*
 * Plain data holder that fastjson fills from the reply in queryDownloadInfo; applyInfo copies its
 * fields onto a DownloadTask, and a ret of 0 marks success.
 */
package com.ximalaya.ting.android.communication;

public class DownloadHeaderInfo {
	public int ret;
	public String msg;
	public String sequnceId;
	public long trackId;
	public String downloadUrl;
	public int orderNum;
	public int downloadType;
	public long uid;
	public String nickname;
	public String smallLogo;
	public long albumId;
	public long createdAt ;
	public String albumTitle;
	public String albumCoverSmall;
}

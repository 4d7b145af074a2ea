/*
 * Plain data holder for one sound: its id, creation time, duration, title, small cover, two play
 * URLs and a download URL.
 */
package com.ximalaya.ting.android.communication;

/**
 * 整张专辑下载时返回的一个声音
 */
public class TrackInfoBelongAlbumDTO {
	public long trackId;
	public long createdAt;
	public double duration;
	public String title;
	public String coverSmall;
	public String playUrl32;
	public String playUrl64;
	public String downloadUrl;
}

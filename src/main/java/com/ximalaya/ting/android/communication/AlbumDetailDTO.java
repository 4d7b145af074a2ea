/*
 * Plain holder for an album detail reply, grouping its head info with the track list.
 */
package com.ximalaya.ting.android.communication;

/**
 * 专辑详情返回内容
 */
public final class AlbumDetailDTO {

	public int ret;
	public String sequnceId;
	public int downloadType;
	public AlbumHeadInfoDTO album;
	public AlbumTracksDTO tracks;
}

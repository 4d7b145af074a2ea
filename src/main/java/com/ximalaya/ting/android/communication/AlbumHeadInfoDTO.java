/*
 * Plain data holder for an album's id, a user id, the title, a small cover, a nickname and an
 * avatar path.
 */
package com.ximalaya.ting.android.communication;

/**
 * 整张专辑下载时返回的专辑信息
 */
public class AlbumHeadInfoDTO {
	public long albumId;
	public long uid;
	public String title;
	public String coverSmall;
	public String nickname;
	public String avatarPath;
}

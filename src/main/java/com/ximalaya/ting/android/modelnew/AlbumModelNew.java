/*
 * A plain data holder for one explore-page album; its fields are set directly and carry no logic.
 */
package com.ximalaya.ting.android.modelnew;

/**
 * 发现页接口(m/explore_album_list 等)返回的专辑. serialState 为 2 表示已完结.
 */
public class AlbumModelNew {
	public long id;
	public String title;
	public String albumCoverUrl290;
	public int serialState;
	public int playsCounts;
	public int collectCounts;
	public long lastUptrackAt;
	public boolean isFavorite;
}

/*
 * Plain data object with public fields and no logic; album_id and albumId are two separate fields.
 */
package com.ximalaya.ting.android.model.album;

/**
 * 焦点图专辑列表(m/focus_list)中的一个专辑.
 */
public class HotAlbum {
	public long id;
	public long album_id;
	public long albumId;
	public long album_uid;
	public String title;
	public String nickname;
	public String tags;
	public String short_intro;
	public String album_cover_path_290;
	public int plays_counts;
	public long updatedAt;
	public boolean is_favorite;
}

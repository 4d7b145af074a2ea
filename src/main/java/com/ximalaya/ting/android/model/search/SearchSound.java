/*
 * A plain data holder for one sound in search results; counts, flags and the created_at and
 * updated_at values are public fields with no logic.
 */
package com.ximalaya.ting.android.model.search;

/**
 * 搜索结果中的声音. duration 以秒计.
 */
public class SearchSound {
	public long id;
	public long uid;
	public String title;
	public String nickname;
	public String cover_path;
	public int count_play;
	public int count_like;
	public int count_comment;
	public int count_share;
	public int user_source;
	public boolean is_like;
	public long created_at;
	public long updated_at;
	public double duration;
}

/*
 * A plain data holder for one focus-list sound; the snake_case count fields are kept as named and
 * there is no logic.
 */
package com.ximalaya.ting.android.model.sound;

/**
 * 焦点图声音列表(m/focus_list)中的声音. duration 以秒计.
 */
public class HotSoundModel {
	public long id;
	public long uid;
	public String title;
	public String nickname;
	public String coverSmall;
	public long createdAt;
	public int plays_counts;
	public int favorites_counts;
	public int comments_counts;
	public int shares_counts;
	public int user_source;
	public boolean is_favorited;
	public double duration;
}

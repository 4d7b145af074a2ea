/*
 * A plain data holder for one liked sound row; its fields are filled directly and carry no logic.
 */
package com.ximalaya.ting.android.model.sound;

/**
 * 赞过的声音. duration 以秒计.
 */
public class SoundModel {
	public long trackId;
	public long uid;
	public String title;
	public String nickname;
	public String coverSmall;
	public long createdAt;
	public int playtimes;
	public int likes;
	public int comments;
	public int shares;
	public int userSource;
	public boolean isLike;
	public double duration;
}

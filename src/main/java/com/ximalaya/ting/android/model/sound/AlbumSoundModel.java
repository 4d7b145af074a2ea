/*
 * A plain data holder for one sound in an album list, with playUrl32 and playUrl64 addresses,
 * count fields and flags; it has no logic.
 */
package com.ximalaya.ting.android.model.sound;

/**
 * 专辑里的声音. duration 以秒计; status 为 0 时列表显示声音的状态提示.
 */
public class AlbumSoundModel {
	public long trackId;
	public long uid;
	public String title;
	public String nickname;
	public String coverSmall;
	public String playUrl32;
	public String playUrl64;
	public long createdAt;
	public int playtimes;
	public int likes;
	public int comments;
	public int shares;
	public int userSource;
	public int status;
	public boolean isLike;
	public boolean isRelay;
	public double duration;
}

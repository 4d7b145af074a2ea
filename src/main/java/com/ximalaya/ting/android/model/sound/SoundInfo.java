/*
 * A serializable sound record used by the player and the cached play list. The copy constructor
 * duplicates every field one by one. equals compares trackId only, so a copy or a subclass
 * instance matches its source.
 */
package com.ximalaya.ting.android.model.sound;

import java.io.Serializable;

/**
 * 播放用的声音. duration 以秒计; history_listener 和 history_duration 是播放历史中上次听到的
 * 位置和总时长, 以毫秒计. 两个声音的 trackId 相同即相等.
 */
public class SoundInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long trackId;
	public long uid;
	public String nickname;
	public String title;
	public String coverSmall;
	public String coverLarge;
	public String playUrl32;
	public String playUrl64;
	public double duration;
	public long create_at;
	public int plays_counts;
	public int favorites_counts;
	public int comments_counts;
	public int shares_counts;
	public int user_source;
	public boolean is_favorited;
	public boolean isRelay;
	public long albumId;
	public String albumName;
	public String albumCoverPath;
	public long history_listener;
	public long history_duration;

	/**
	 * The no-argument form is what JSON parsing and SoundInfoNew.createSoundInfo use.
	 */
	public SoundInfo() {
	}

	/**
	 * 复制另一个声音的全部信息.
	 */
	public SoundInfo(SoundInfo sound) {
		trackId = sound.trackId;
		uid = sound.uid;
		nickname = sound.nickname;
		title = sound.title;
		coverSmall = sound.coverSmall;
		coverLarge = sound.coverLarge;
		playUrl32 = sound.playUrl32;
		playUrl64 = sound.playUrl64;
		duration = sound.duration;
		create_at = sound.create_at;
		plays_counts = sound.plays_counts;
		favorites_counts = sound.favorites_counts;
		comments_counts = sound.comments_counts;
		shares_counts = sound.shares_counts;
		user_source = sound.user_source;
		is_favorited = sound.is_favorited;
		isRelay = sound.isRelay;
		albumId = sound.albumId;
		albumName = sound.albumName;
		albumCoverPath = sound.albumCoverPath;
		history_listener = sound.history_listener;
		history_duration = sound.history_duration;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Only trackId counts: a SoundDetails and a plain SoundInfo with the same trackId are
		// equal in either order, whatever their other fields hold.
		return (o instanceof SoundInfo) && trackId == ((SoundInfo) o).trackId;
	}
}

/*
 * An explore-page sound with extra per-user flags. createSoundInfo maps it onto a SoundInfo for
 * the player, and equals matches on id, the same key that becomes trackId.
 */
package com.ximalaya.ting.android.model.sound;

import java.util.List;

/**
 * 发现页接口(m/...)返回的声音. duration 以秒计. isRelay 到 mCommentData 是另行查询的
 * 当前用户与声音的关系, isTrue 表示已查到. 两个声音的 id 相同即相等.
 */
public class SoundInfoNew {
	public long id;
	public long uid;
	public String title;
	public String nickname;
	public String coverSmall;
	public String coverLarge;
	public String playUrl32;
	public String playUrl64;
	public long createdAt;
	public double duration;
	public int playsCounts;
	public int favoritesCounts;
	public int commentsCounts;
	public int sharesCounts;
	public int userSource;
	public boolean isFavorite;
	public int index;

	public boolean isRelay;
	public boolean isLike;
	public boolean isPlayedBefore;
	public int mPlayTimes;
	public List<SoundInfoNew> mCommentData;
	public boolean isTrue;

	/**
	 * 转成播放用的声音.
	 */
	public SoundInfo createSoundInfo() {
		// Only the server fields plus isRelay carry over. isLike, index, the play count, the album
		// fields and history_listener stay at their defaults, so the result starts with
		// history_listener 0.
		SoundInfo sound = new SoundInfo();
		// id becomes trackId, so SoundInfo.equals later identifies the sound by the same value
		// this class uses.
		sound.trackId = id;
		sound.uid = uid;
		sound.title = title;
		sound.nickname = nickname;
		sound.coverSmall = coverSmall;
		sound.coverLarge = coverLarge;
		sound.playUrl32 = playUrl32;
		sound.playUrl64 = playUrl64;
		sound.create_at = createdAt;
		sound.duration = duration;
		sound.plays_counts = playsCounts;
		sound.favorites_counts = favoritesCounts;
		sound.comments_counts = commentsCounts;
		sound.shares_counts = sharesCounts;
		sound.user_source = userSource;
		sound.is_favorited = isFavorite;
		sound.isRelay = isRelay;
		return sound;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Same id means equal, so list lookups that rely on equals treat two rows for one sound as
		// the same item.
		return (o instanceof SoundInfoNew) && id == ((SoundInfoNew) o).id;
	}
}

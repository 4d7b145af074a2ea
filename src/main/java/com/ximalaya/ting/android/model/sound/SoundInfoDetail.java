/*
 * The detail reply for one sound, with its author in the nested UserInfo. That nested class is
 * also used on its own for lists of users.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 声音详情(mobile/track/detail), userInfo 是声音的作者.
 */
public class SoundInfoDetail extends BaseModel {
	public long trackId;
	public long uid;
	public long albumId;
	public String albumTitle;
	public String coverLarge;
	public String intro;
	public String tags;
	public String lyric;
	public int comments;
	public int shares;
	public int userSource;
	public UserInfo userInfo;

	/**
	 * A static nested class, so it can be parsed and held without an outer instance, as
	 * SoundLikeListModel does for likers.
	 */
	public static class UserInfo {
		public long uid;
		public String nickname;
		public String smallLogo;
		public String personDescribe;
		public int tracks;
		public int followers;
		public boolean isVerified;
		public boolean isFollowed;
	}
}

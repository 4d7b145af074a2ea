/*
 * A single user row in follow or fan lists: public fields are set directly, and there are plain
 * getters for uid, nickname and smallLogo.
 */
package com.ximalaya.ting.android.model.personal_info;

/**
 * 关注或粉丝列表中的一个用户.
 */
public class UserInfoModel {
	public long uid;
	public String nickname;
	public String smallLogo;
	public String personDescribe;
	public int tracks;
	public int followers;
	public boolean isVerified;
	public boolean isFollowed;

	public long getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSmallLogo() {
		return smallLogo;
	}
}

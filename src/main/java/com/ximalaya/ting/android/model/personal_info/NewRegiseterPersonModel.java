/*
 * Plain data object with public fields; isFollowed is a boolean here.
 */
package com.ximalaya.ting.android.model.personal_info;

/**
 * 新注册的好友(推荐关注的人).
 */
public class NewRegiseterPersonModel {
	public long uid;
	public String nickname;
	public String smallLogo;
	public String personDescribe;
	public boolean isFollowed;
}

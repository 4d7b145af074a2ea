/*
 * A plain data holder for one registered user in the find-friends list, with no logic.
 */
package com.ximalaya.ting.android.model.personal_setting;

/**
 * 找好友列表中已注册的一个用户.
 */
public class FindFriendModel {
	public long uid;
	public boolean isFollowed;
	public String nickname;
	public String smallLogo;
	public String personDescribe;
}

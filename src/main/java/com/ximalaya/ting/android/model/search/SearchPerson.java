/*
 * A plain data holder for one user row in search results; every field is set directly and nothing
 * is computed.
 */
package com.ximalaya.ting.android.model.search;

/**
 * 搜索结果中的用户.
 */
public class SearchPerson {
	public long uid;
	public String nickname;
	public String smallPic;
	public String intro;
	public String personDescribe;
	public int tracks_counts;
	public int followers_counts;
	public boolean isVerified;
	public boolean is_follow;
}

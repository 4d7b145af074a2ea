/*
 * Plain data object; isFollowed is kept as a string, so callers compare text rather than test a
 * boolean.
 */
package com.ximalaya.ting.android.model.feed;

/**
 * 新鲜事中被操作的对象: 声音 toTid, 用户 toUid, 评论 cid. isFollowed 是 "true"/"false" 字符串.
 */
public class ChildFeedModel {
	public long toTid;
	public long toUid;
	public String toNickName;
	public long cid;
	public String isFollowed;
	public String title;
	public String content;

	public long getCid() {
		return cid;
	}

	public String getToNickName() {
		return toNickName;
	}
}

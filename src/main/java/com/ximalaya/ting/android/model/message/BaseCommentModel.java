/*
 * Plain data object for one notice row, read through getters; isFlag() exposes flag so that list
 * code can tell a message from a separator.
 */
package com.ximalaya.ting.android.model.message;

/**
 * 评论通知或系统消息中的一条. messageType: 2 评论, 3 回复, 4 @, 8 转采.
 * flag 为 false 的是本地插入的时间分隔行(只有 time), 服务端返回的都是 true.
 */
public class BaseCommentModel {
	public long id;
	public long uid;
	public String nickname;
	public String avatarPath;
	public long toUid;
	public String toNickname;
	public String content;
	public long createdAt;
	public int messageType;
	/**
	 * Holds a SoundInCommentModel, which getSicm() returns.
	 */
	public SoundInCommentModel sicm;

	/**
	 * Starts true, so only rows that a caller explicitly sets to false count as time separators.
	 */
	public boolean flag = true;
	public String time;

	public long getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public long getToUid() {
		return toUid;
	}

	public String getToNickname() {
		return toNickname;
	}

	public String getContent() {
		return content;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public SoundInCommentModel getSicm() {
		return sicm;
	}

	public boolean isFlag() {
		return flag;
	}
}

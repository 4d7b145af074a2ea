/*
 * Data holder for one private message conversation entry: the user and the contact, the latest
 * content, unread count and timestamps. Numeric and flag fields are wrapper types that can stay
 * null, while their getters and setters use primitives, so each such getter unboxes its field.
 */
package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * title:私信实体类
 * 
 */
public class PrivateMsgModel extends BaseModel{
	public Long id;
	/* 用户 id */
	public Long uid;

	/* 用户昵称 */
	public String nickname;
	/* 用户头像路径 */
	public String avatarPath;
	/* 联系人 userId */
	public Long linkmanUid;

	/* 联系人 昵称 */
	public String linkmanNickname;
	/* 联系人 头像路径 */
	public String linkmanAvatarPath;
	/* 私信内容 */
	public String content;
	/* 未读消息的数量 */
	public Integer noReadCount;
	/* 是否接收到对方的私信, true 收到的 false 发送的 */
	public Boolean isIn;
	/* 最后一次私信 id */
	public Long lastId;
	/* 最后一次私信时间 */
	public Long updatedAt;
	/* 私信创建时间 */
	public Long createdAt;
	public boolean flag = true; //true：向下拉 false：向上拉 默认向下拉
	 
	/**
	 * Throws NullPointerException when id is still null, because the Long is unboxed to long; the
	 * same holds for every primitive getter below.
	 */
	public long getId() {
		return id;
	}

	/**
	 * The long argument is boxed into the Long field, so these primitive setters never store null;
	 * only direct field writes can.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public long getLinkmanUid() {
		return linkmanUid;
	}

	public void setLinkmanUid(long linkmanUid) {
		this.linkmanUid = linkmanUid;
	}

	public String getLinkmanNickname() {
		return linkmanNickname;
	}

	public void setLinkmanNickname(String linkmanNickname) {
		this.linkmanNickname = linkmanNickname;
	}

	public String getLinkmanAvatarPath() {
		return linkmanAvatarPath;
	}

	public void setLinkmanAvatarPath(String linkmanAvatarPath) {
		this.linkmanAvatarPath = linkmanAvatarPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Result is the unboxed noReadCount, so a missing count from the data source fails here
	 * instead of reading as 0.
	 */
	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public boolean isIn() {
		return isIn;
	}

	public void setIsIn(boolean isIn) {
		this.isIn = isIn;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	
}

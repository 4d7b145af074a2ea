/*
 * Holds the four push switches from the push settings reply as private booleans, each with a plain
 * getter and setter. It extends BaseModel, which carries the reply's ret code. Setting one switch
 * never touches the others, and changing a value here sends nothing to the server.
 */
package com.ximalaya.ting.android.model.setting;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 推送设置(mobile/apn/get): 新的圈子消息, 新粉丝, 新评论, 新私信是否推送.
 */
public class PushSettingInfo extends BaseModel {
	/**
	 * All four start as false until a setter or the parser assigns them.
	 */
	private boolean isPushNewQuan;
	private boolean isPushNewFollower;
	private boolean isPushNewComment;
	private boolean isPushNewMessage;

	public boolean isPushNewQuan() {
		return isPushNewQuan;
	}

	public void setPushNewQuan(boolean isPushNewQuan) {
		this.isPushNewQuan = isPushNewQuan;
	}

	public boolean isPushNewFollower() {
		return isPushNewFollower;
	}

	public void setPushNewFollower(boolean isPushNewFollower) {
		this.isPushNewFollower = isPushNewFollower;
	}

	public boolean isPushNewComment() {
		return isPushNewComment;
	}

	public void setPushNewComment(boolean isPushNewComment) {
		this.isPushNewComment = isPushNewComment;
	}

	public boolean isPushNewMessage() {
		return isPushNewMessage;
	}

	public void setPushNewMessage(boolean isPushNewMessage) {
		this.isPushNewMessage = isPushNewMessage;
	}
}

/*
 * Carries one chat row between the network layer and the chat list; its public fields can also be
 * reached through the getters and setters.
 */
package com.ximalaya.ting.android.model;

/**
 * 一条私信. flag 为 false 的是本地插入的时间分隔行(只有 time); myKey 是本地发送时的标记,
 * 服务端返回的私信没有 myKey, 所以默认为空串. 同一条私信按 id 判断相等.
 */
public class TalkModel extends BaseModel {
	public String id;
	public String content;
	public boolean isIn;
	public String createdAt;
	public String avatarPath;
	public String withAvatarPath;

	public boolean flag = true;
	public String time;
	public String myKey = "";
	public boolean SendMsg_FLAG = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getIsIn() {
		return isIn;
	}

	public void setIn(boolean isIn) {
		this.isIn = isIn;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof TalkModel) {
			TalkModel item = (TalkModel) o;
			// Two models with a null id are never equal unless they are the same object, so a row
			// without an id matches only itself.
			return id != null && id.equals(item.id);
		}
		return false;
	}
}

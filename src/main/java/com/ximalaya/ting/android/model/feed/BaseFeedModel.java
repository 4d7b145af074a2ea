/*
 * Plain data object for one feed entry; timeline also serves as the paging cursor, since
 * ScrollStateListener sends the last entry's timeline to load older ones.
 */
package com.ximalaya.ting.android.model.feed;

import java.util.List;

/**
 * 一条新鲜事. type 为 "fc" 是对评论的评论(回复), "ft" 的条目不弹出操作菜单;
 * childFeedList 的第一项是被回复或被操作的那一方.
 */
public class BaseFeedModel {
	public String id;
	public String type;
	public long uid;
	public String nickName;
	public String smallLogo;
	public long timeline;
	public List<ChildFeedModel> childFeedList;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public long getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public List<ChildFeedModel> getChildFeedList() {
		return childFeedList;
	}
}

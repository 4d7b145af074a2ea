/*
 * Page of comment notices, carrying the pull direction and a reply type label with its list.
 */
package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

public class CommentListInCommentNotice extends BaseListModel{
	public boolean isDown;  // 是否是从Header向上面拉
	public List<BaseCommentModel> list;
	public String sendType = "收到的";  //标识回复的类型
	
}

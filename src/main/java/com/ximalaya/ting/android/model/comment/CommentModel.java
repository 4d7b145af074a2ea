package com.ximalaya.ting.android.model.comment;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * Unset numeric fields stay 0, including parentId.
 */
public class CommentModel extends BaseModel {

	/** 评论的ID **/
	public long id;
	/** 被评论的声音ID. **/
	public long track_id;
	/** 评论者的UID. **/
	public long uid;
	/** 评论的内容. **/
	public String content;
	/** 评论者的昵称. **/
	public String nickname;
	/** 小头像. **/
	public String smallHeader;
	/** 评论时的秒数. **/
	public double second;
	/** 评论创建的时间. **/
	public long createdAt;
	/** 评论更新的时间. **/
	public long updatedAt;
	/** 父评论ID. **/
	public long parentId;
}

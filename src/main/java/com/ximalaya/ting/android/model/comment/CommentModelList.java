/*
 * One page of comments for the sound given by trackId.
 */
package com.ximalaya.ting.android.model.comment;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 包含声音评论列表的MODEL.
 */
public class CommentModelList extends BaseListModel {

	public long trackId;
	public List<CommentModel> list;
}

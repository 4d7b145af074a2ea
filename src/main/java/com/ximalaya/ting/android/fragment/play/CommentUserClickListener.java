/*
 * Holds one row's comment and reaches the fragment through the adapter, so each row's listener
 * opens its commenter's home page by uid.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.model.comment.CommentModel;

/**
 * 点评论者的头像: 打开他的主页.
 */
class CommentUserClickListener implements View.OnClickListener {
	final PlayerFragment.CommentAdapter adapter;
	final CommentModel comment;

	CommentUserClickListener(PlayerFragment.CommentAdapter adapter, CommentModel comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.gotoHomePage(comment.uid);
	}
}

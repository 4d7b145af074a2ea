/*
 * Adds no behaviour; every click runs PlayerCommentClickListener's handling unchanged.
 */
package com.ximalaya.ting.android.fragment.play;

/**
 * 没有评论时的"去评论"按钮, 与底栏的评论按钮相同.
 */
class GoCommentClickListener extends PlayerCommentClickListener {

	GoCommentClickListener(PlayerFragment fragment) {
		super(fragment);
	}
}

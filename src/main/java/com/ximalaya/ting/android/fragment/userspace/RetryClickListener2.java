/*
 * Retries CommentNoticeFragment's notices: it hides the error view, shows the progress view and
 * the list again, then refreshes noticeListView so loading takes the pull-to-refresh path.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
	final CommentNoticeFragment fragment;

	RetryClickListener2(CommentNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.networkError.setVisibility(View.GONE);
		fragment.ll_progress.setVisibility(View.VISIBLE);
		fragment.noticeListView.setVisibility(View.VISIBLE);
		fragment.noticeListView.toRefreshing();
	}
}

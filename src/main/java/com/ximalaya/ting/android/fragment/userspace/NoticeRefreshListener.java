/*
 * Resets paging and reloads whichever notice list is showing.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pulling down loads the chosen list (received or sent) from its start.
 */
class NoticeRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final CommentNoticeFragment fragment;

	NoticeRefreshListener(CommentNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		// Key "0" with notice_isDown false asks for the list from its start; NoticeScrollListener
		// instead sends the last id and true.
		fragment.notice_key = "0";
		fragment.notice_isDown = false;
		if (NoticeAdapter.SendType.equals(NoticeAdapter.curType)) {
			fragment.new SendNoticeTask().myexec();
		} else {
			fragment.new ReceiveNoticeTask().myexec();
		}
	}
}

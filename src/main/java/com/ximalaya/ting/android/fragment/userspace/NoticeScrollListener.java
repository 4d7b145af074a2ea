/*
 * Acts only when scrolling stops and neither notice task is loading, so one page is requested at a
 * time.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * At the list's end, while the server has more, a loading row is added and the notices after the
 * last one (the key is its id) are loaded.
 */
class NoticeScrollListener implements PullToRefreshListView.OnScrollListner {
	final CommentNoticeFragment fragment;

	NoticeScrollListener(CommentNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || fragment.noticeAdapter == null || fragment.isReceiveTaskLoading
				|| fragment.isSendTaskLoading) {
			return;
		}
		CommentListInCommentNotice cicn = fragment.noticeAdapter.getCicn();
		int count = fragment.noticeAdapter.getCount();
		// With 20 notices shown and totalCount 45, reaching row 20 loads more, keyed by the 20th
		// notice's id; with all 45 shown, nothing happens.
		if (count > 0 && count < cicn.totalCount && view.getLastVisiblePosition() >= count) {
			// The key is read before the loading row is added, so it comes from the last real
			// notice.
			fragment.notice_key = "" + cicn.list.get(count - 1).id;
			fragment.notice_isDown = true;
			BaseCommentModel loading = new BaseCommentModel();
			// flag false marks the row as a placeholder, which NoticeItemClickListener ignores.
			loading.flag = false;
			cicn.list.add(loading);
			fragment.noticeAdapter.notifyDataSetChanged();
			if (NoticeAdapter.SendType.equals(NoticeAdapter.curType)) {
				fragment.new SendNoticeTask().myexec();
			} else {
				fragment.new ReceiveNoticeTask().myexec();
			}
		}
	}
}

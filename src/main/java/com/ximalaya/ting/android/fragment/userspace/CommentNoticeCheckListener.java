/*
 * Switches the comment notice list between received and sent comments. It scrolls to the top,
 * clears the adapter's current data, resets the paging key, records the active tab in
 * NoticeAdapter's static curType and starts the matching load task.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.NoticeAdapter;

class CommentNoticeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CommentNoticeFragment fragment;

	CommentNoticeCheckListener(CommentNoticeFragment commentNoticeFragment) {
		fragment = commentNoticeFragment;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.noticeListView.setSelectionAfterHeaderView();
		if (fragment.noticeAdapter != null) {
			// Clearing the data first keeps the previous tab's entries from showing while the new
			// ones load.
			fragment.noticeAdapter.setCicn(null);
			fragment.noticeAdapter.notifyDataSetChanged();
		}

		switch (checkedId) {
		case R.id.rb_receiveComm:
			// Key "0" with notice_isDown false starts a fresh first load rather than a follow-on
			// page.
			fragment.notice_key = "0";
			fragment.notice_isDown = false;
			NoticeAdapter.curType = "收到的";
			fragment.new ReceiveNoticeTask().myexec();
			break;
		case R.id.rb_sendComm:
			fragment.notice_key = "0";
			fragment.notice_isDown = false;
			NoticeAdapter.curType = "发出的";
			fragment.new SendNoticeTask().myexec();
			break;
		}

		// Any other checkedId starts no task but still puts the list into the refreshing state.
		if (!fragment.noticeListView.isRefreshing())
			fragment.noticeListView.toRefreshing();
	}
}

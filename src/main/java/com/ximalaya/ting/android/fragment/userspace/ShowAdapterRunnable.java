/*
 * Posted from CommentNoticeFragment.ReceiveNoticeTask; it attaches noticeAdapter to
 * noticeListView, reaching the fragment through the task's fragment field.
 */
package com.ximalaya.ting.android.fragment.userspace;

/**
 * Puts the first received notices on the list once the screen has come in.
 */
class ShowAdapterRunnable implements Runnable {
	final CommentNoticeFragment.ReceiveNoticeTask task;

	ShowAdapterRunnable(CommentNoticeFragment.ReceiveNoticeTask task) {
		this.task = task;
	}

	public void run() {
		// The posted run comes later, when the fragment may already be gone, so the adapter is
		// only set while canGoon() holds.
		if (task.fragment.canGoon()) {
			task.fragment.noticeListView.setAdapter(task.fragment.noticeAdapter);
		}
	}
}

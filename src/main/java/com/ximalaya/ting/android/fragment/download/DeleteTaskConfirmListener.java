/*
 * Positive button of the single-task delete dialog; it starts a DeleteTaskTask for the stored list
 * position.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DeleteTaskConfirmListener implements DialogInterface.OnClickListener {

	final UnfinishedItemLongClickListener parentListener;
	final int position;

	DeleteTaskConfirmListener(UnfinishedItemLongClickListener parentListener, int position) {
		this.parentListener = parentListener;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		// If the list has shrunk since the long press, nothing happens: for example, position 5
		// with only 3 tasks gives 5 - 1 >= 3.
		if (position - 1 >= parentListener.fragment.downloadTaskList
				.size())
			return;
		DeleteTaskTask deleteTask = new DeleteTaskTask(this);
		deleteTask.myexec();
	}
}

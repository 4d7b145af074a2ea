/*
 * Positive button of the delete-all-downloaded dialog. Each press builds and runs a new
 * ClearCompleteTask, passing this listener so the task can reach the owning fragment.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class AlbumDeleteConfirmListener implements DialogInterface.OnClickListener {

	final AlbumDeleteAllClickListener owner;

	AlbumDeleteConfirmListener(AlbumDeleteAllClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		ClearCompleteTask clearCompleteTask = new ClearCompleteTask(this);
		clearCompleteTask.myexec();
	}
}

/*
 * Positive button of the pause-all dialog; each press creates and runs a new PauseAllTask, which
 * reaches the fragment through this listener.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class PauseAllConfirmListener implements DialogInterface.OnClickListener {

	final PauseAllClickListener owner;

	PauseAllConfirmListener(PauseAllClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		PauseAllTask pauseTask = new PauseAllTask(this);
		pauseTask.myexec();
	}
}

/*
 * Positive button of the clear-all dialog; each press starts a new ClearAllTask, which reaches the
 * fragment through this listener's owner chain.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class ClearAllConfirmListener2 implements DialogInterface.OnClickListener {

	final ClearAllClickListener owner;

	ClearAllConfirmListener2(ClearAllClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		ClearAllTask clearTask = new ClearAllTask(this);
		clearTask.myexec();
	}
}

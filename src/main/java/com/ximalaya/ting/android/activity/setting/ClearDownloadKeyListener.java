/*
 * Key handler for the clear-downloads progress dialog. Returning true marks every key as handled,
 * so Back cannot dismiss the dialog while deleting.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ClearDownloadKeyListener implements DialogInterface.OnKeyListener {
	final ClearDownloadTask task;

	ClearDownloadKeyListener(ClearDownloadTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}

/*
 * Key handler for the clear-cache progress dialog. Returning true marks every key as handled, so
 * Back cannot dismiss the dialog while clearing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ClearCacheKeyListener  implements DialogInterface.OnKeyListener {
	final ClearCacheTask task;

	ClearCacheKeyListener(ClearCacheTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}

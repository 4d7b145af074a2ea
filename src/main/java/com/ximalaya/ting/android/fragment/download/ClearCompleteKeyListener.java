/*
 * Key listener for ClearCompleteTask's progress dialog; it consumes every key, so Back cannot
 * close the dialog during the clear.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ClearCompleteKeyListener implements DialogInterface.OnKeyListener {

	final ClearCompleteTask owner;

	ClearCompleteKeyListener(ClearCompleteTask owner) {
		super();
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}

/*
 * Key listener for ClearAllTask's progress dialog; returning true consumes every key, including
 * Back, so the dialog stays up while clearing runs.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockingKeyListener implements DialogInterface.OnKeyListener {

	final ClearAllTask owner;

	BlockingKeyListener(ClearAllTask clearalltask) {
		super();
		owner = clearalltask;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}

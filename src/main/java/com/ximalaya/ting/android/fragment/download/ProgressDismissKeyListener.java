/*
 * Key listener for the clear-all progress dialog. It consumes every key event, Back included, so
 * keys cannot close the dialog while deletion runs.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressDismissKeyListener implements DialogInterface.OnKeyListener {
	final ClearAllDownloadsTask  task;
	ProgressDismissKeyListener(ClearAllDownloadsTask t) {
		task = t;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}	
}

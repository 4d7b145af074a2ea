/*
 * Dialog button listener that holds the history fragment; its click does nothing beyond the
 * dialog's default closing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class HistoryDialogCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final HistoryFragment fragment;

	HistoryDialogCancelListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Dialog button listener bound to the history fragment whose click adds no behaviour, leaving only
 * the dialog's own dismissal.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class HistoryDialogDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final HistoryFragment fragment;

	HistoryDialogDismissListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

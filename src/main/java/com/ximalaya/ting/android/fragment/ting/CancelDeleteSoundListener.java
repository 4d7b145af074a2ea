/*
 * Negative button of the dialog opened by a long press on a history row; clicking it keeps the
 * record and only closes the dialog.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class CancelDeleteSoundListener implements
		android.content.DialogInterface.OnClickListener {

	final HistoryItemLongClickListener owner;

	CancelDeleteSoundListener(HistoryItemLongClickListener historyitemlongclicklistener) {
		owner = historyitemlongclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

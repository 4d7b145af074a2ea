/*
 * Negative button of the clear-history dialog; its click does nothing, so the dialog only closes
 * and the history is kept.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class CancelClearHistoryListener implements
		android.content.DialogInterface.OnClickListener {

	final ClearHistoryClickListener clickListener;

	CancelClearHistoryListener(ClearHistoryClickListener clearhistoryclicklistener) {
		clickListener = clearhistoryclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

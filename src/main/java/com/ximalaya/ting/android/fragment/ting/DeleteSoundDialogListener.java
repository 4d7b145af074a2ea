/*
 * Positive button of the delete-record dialog; it removes the single history entry that was
 * long-pressed.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

import com.ximalaya.ting.android.modelmanage.HistoryManage;

class DeleteSoundDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final HistoryItemLongClickListener owner;
	final int position;

	DeleteSoundDialogListener(HistoryItemLongClickListener historyitemlongclicklistener, int i) {
		owner = historyitemlongclicklistener;
		position = i;
	}

	public void onClick(DialogInterface dialog, int which) {
		// position is the raw list position captured at the long press, so header rows are
		// subtracted here to get the history index.
		HistoryManage.getInstance().deleteSound(position - owner.fragment.mListView.getHeaderViewsCount());
	}
}

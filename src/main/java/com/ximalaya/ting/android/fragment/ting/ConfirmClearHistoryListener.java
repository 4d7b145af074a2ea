/*
 * Positive button of the clear-history dialog; it deletes every stored sound through the
 * HistoryManage singleton and does not touch any view itself.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

import com.ximalaya.ting.android.modelmanage.HistoryManage;

class ConfirmClearHistoryListener implements
		android.content.DialogInterface.OnClickListener {

	final ClearHistoryClickListener clickListener;

	ConfirmClearHistoryListener(ClearHistoryClickListener clearhistoryclicklistener) {
		clickListener = clearhistoryclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		HistoryManage.getInstance().deleteAllSound();
	}
}

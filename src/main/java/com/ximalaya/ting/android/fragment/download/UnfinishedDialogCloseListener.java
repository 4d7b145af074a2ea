/*
 * Dialog button listener that only dismisses its dialog, without also calling cancel, and ignores
 * a null dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class UnfinishedDialogCloseListener implements DialogInterface.OnClickListener {

	final DownloadUnfinishedListFragment fragment;

	UnfinishedDialogCloseListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog == null)
			return;
		dialog.dismiss();
	}
}

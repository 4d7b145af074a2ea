/*
 * Button handler that only dismisses the clicked dialog, without cancelling it, and skips a null
 * dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	
	final DownloadSoundsListFragment fragment;
	
	CloseDialogListener(DownloadSoundsListFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

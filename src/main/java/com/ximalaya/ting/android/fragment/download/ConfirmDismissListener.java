/*
 * Button handler that dismisses the clicked dialog when it is not null, and does nothing more.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener{

	final DownloadSoundsListFragment fragment;
	
	ConfirmDismissListener(DownloadSoundsListFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
            dialog.dismiss();
        }
	}
}

/*
 * Closes the dialog whose button was clicked by dismissing and then cancelling it, and ignores a
 * null dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
    final UnfinishedFragmentHolder holder;
    
    CancelDialogListener(UnfinishedFragmentHolder h) {
    	holder = h;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
	}
}

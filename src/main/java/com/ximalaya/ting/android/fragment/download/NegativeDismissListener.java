/*
 * Cancel button for the delete-one-sound dialog built by SoundLongClickListener. It dismisses and
 * cancels that dialog, leaving the download untouched, and ignores a null dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class NegativeDismissListener implements DialogInterface.OnClickListener {

	final SoundLongClickListener parentListener;
	
	NegativeDismissListener(SoundLongClickListener l) {
		parentListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
	}
}

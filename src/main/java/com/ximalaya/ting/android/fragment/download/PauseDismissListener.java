/*
 * Negative button of the pause-all dialog; it dismisses and cancels the dialog so no download is
 * paused, and it skips a null dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class PauseDismissListener implements DialogInterface.OnClickListener {

	final PauseAllClickListener owner;

	PauseDismissListener(PauseAllClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog == null) {
			return;
		} else {
			dialog.dismiss();
			dialog.cancel();
			return;
		}
	}
}

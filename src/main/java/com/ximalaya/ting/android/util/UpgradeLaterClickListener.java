/*
 * Dismisses the dialog, then calls release() on the owning UpdateUtil; no download is started.
 */
package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "下次再说": closes the dialog and releases the checker.
 */
class UpgradeLaterClickListener implements DialogInterface.OnClickListener {
	final UpdateUtil owner;

	UpgradeLaterClickListener(UpdateUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.release();
	}
}

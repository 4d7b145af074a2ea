/*
 * Dialog button listener for the space fragment whose click does nothing, so the button only
 * closes the dialog as Android dialog buttons do.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class OtherSpaceEmptyDialogListener implements DialogInterface.OnClickListener {

	final OtherSpaceFragment fragment;

	OtherSpaceEmptyDialogListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Confirm button of the follow dialog. It captures the follow flag and the target view when the
 * dialog is built and passes both to setGroupRequest once the user confirms.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;
import android.view.View;

class OtherSpaceGroupConfirmListener implements DialogInterface.OnClickListener {

	final OtherSpaceFragment fragment;
	final boolean follow;
	final View view;

	OtherSpaceGroupConfirmListener(OtherSpaceFragment otherSpaceFragment, boolean flag, View targetView) {
		fragment = otherSpaceFragment;
		follow = flag;
		view = targetView;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.setGroupRequest(follow, view);
	}
}

/*
 * Confirm button of the delete-conversation dialog. It records the chosen row in
 * curClickPos_byPrivateMsg and starts DeleteAllMsgTask with that row's contact uid as a string.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class PrivateMsgDeleteConfirmListener implements DialogInterface.OnClickListener {

	final PrivateMsgLongClickListener parent;
	final int position;

	PrivateMsgDeleteConfirmListener(PrivateMsgLongClickListener privatemsglongclicklistener, int i) {
		parent = privatemsglongclicklistener;
		position = i;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.curClickPos_byPrivateMsg = position;
		parent.fragment.new DeleteAllMsgTask().myexec("" + parent.fragment.pma.getItem(position).getLinkmanUid());
	}
}

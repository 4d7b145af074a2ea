/*
 * Dialog button listener whose click cancels the dialog it belongs to, whichever button index is
 * passed.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	//监听对话框取消点击
	final MySpaceFragment fragment;

	CancelDialogClickListener(MySpaceFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	} 
    
}

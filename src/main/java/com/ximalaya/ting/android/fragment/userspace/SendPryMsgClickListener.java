/*
 * Send-message button on another user's space; a click calls the fragment's sendPryMsg.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class SendPryMsgClickListener implements View.OnClickListener {

	final OtherSpaceFragment fragment;

	SendPryMsgClickListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onClick(View v) {
		fragment.sendPryMsg();
	}
}

/*
 * Retry button for the private message screen. It shows the progress view and the list again,
 * hides the network error view and puts the list into its refreshing state.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class PrivateMsgRetryClickListener implements View.OnClickListener {

	final PrivateMsgFragment fragment;

	PrivateMsgRetryClickListener(PrivateMsgFragment privateMsgFragment) {
		fragment = privateMsgFragment;
	}

	public void onClick(View v) {
		fragment.ll_progress.setVisibility(View.VISIBLE);
		fragment.private_msg.setVisibility(View.VISIBLE);
		fragment.networkError.setVisibility(View.GONE);
		fragment.private_msg.toRefreshing();
	}
}

/*
 * Sets the fragment's mShowShareToastTv to GONE each time run() is called, whether or not the view
 * was showing.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * 收起分享提示.
 */
class ShareToastHideRunnable implements Runnable {
	final PlayerFragment fragment;

	ShareToastHideRunnable(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mShowShareToastTv.setVisibility(View.GONE);
	}
}

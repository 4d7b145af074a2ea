/*
 * When tapped, switches the host to its discover page; in any host other than MainTabActivity2 the
 * click does nothing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;

/**
 * The empty feed's button: go and find stations to follow on the discover tab.
 */
class EmptyViewButtonClickListener implements View.OnClickListener {
	final FollowFragment fragment;

	EmptyViewButtonClickListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.mActivity instanceof MainTabActivity2)
			((MainTabActivity2) fragment.mActivity).goToFindingPage();
	}
}

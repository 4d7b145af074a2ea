/*
 * A click on the close button removes the ads header from the follow feed.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class CloseAdsClickListener implements View.OnClickListener {
	final FollowFragment fragment;

	CloseAdsClickListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.removeAdsHeader();
	}
}

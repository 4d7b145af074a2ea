package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Click handler that acts as a back button, calling onBackPressed on its FindFriendActivity.
 */
class FindFriendBackClickListener implements View.OnClickListener {
	final FindFriendActivity activity;

	FindFriendBackClickListener(FindFriendActivity setactivity) {
		activity = setactivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}

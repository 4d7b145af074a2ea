/*
 * Starts FindFriendSettingFragment from the hosting NewThingFragment, passing no arguments.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

import com.ximalaya.ting.android.fragment.setting.FindFriendSettingFragment;

/** The empty feed's button: find people to follow. */
class FollowSuggestClickListener implements View.OnClickListener {
	final NewThingFragment fragment;

	FollowSuggestClickListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.startFragment(FindFriendSettingFragment.class, null);
	}
}

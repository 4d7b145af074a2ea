/*
 * Follow button handler that passes the clicked view to the fragment's setGroup.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class SetGroupClickListener implements View.OnClickListener {

	final OtherSpaceFragment fragment;

	SetGroupClickListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onClick(View v) {
		fragment.setGroup(v);
	}
}

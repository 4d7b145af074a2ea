/*
 * Opens the album list of the user whose space is shown, passing that user's uid as "toUid". Until
 * the profile model has loaded, it only shows a wait toast.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class AlbumListOpenClickListener implements View.OnClickListener {

	final OtherSpaceFragment fragment;

	AlbumListOpenClickListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onClick(View v) {
		// mHomeModel is the loaded profile, and without it there is no uid to pass.
		if (fragment.mHomeModel == null) {
			Toast.makeText(fragment.mCon, "稍等数据初始化完毕...", Toast.LENGTH_SHORT).show();
		} else {
			Bundle args = new Bundle();
			args.putLong("toUid", fragment.mHomeModel.uid);
			fragment.startFragment(AlbumListFragment.class, args);
		}
	}
}

/*
 * Sends the user to the finding page, but only when the hosting activity is a MainTabActivity2; in
 * any other host the click does nothing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;

class CollectFindingClickListener implements View.OnClickListener {

	final CollectFragment fragment;

	CollectFindingClickListener(CollectFragment collectfragment) {
		fragment = collectfragment;
	}

	public void onClick(View v) {
		if (fragment.mActivity instanceof MainTabActivity2)
			((MainTabActivity2)fragment.mActivity).goToFindingPage();
	}
}

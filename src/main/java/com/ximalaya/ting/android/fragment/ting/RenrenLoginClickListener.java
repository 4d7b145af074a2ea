/*
 * Calls the fragment's renRenLogin method when its button on the no-login screen is tapped.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class RenrenLoginClickListener implements View.OnClickListener {

	final NoLoginFragmentNew fragment;

	RenrenLoginClickListener(NoLoginFragmentNew nologinfragmentnew) {
		fragment = nologinfragmentnew;
	}

	public void onClick(View v) {
		fragment.renRenLogin();
	}
}

/*
 * Calls the fragment's sinaLogin method when its button on the no-login screen is tapped.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class SinaLoginClickListener implements View.OnClickListener {

	final NoLoginFragmentNew fragment;

	SinaLoginClickListener(NoLoginFragmentNew nologinfragmentnew) {
		fragment = nologinfragmentnew;
	}

	public void onClick(View v) {
		fragment.sinaLogin();
	}
}

/*
 * Starts the fragment's QQLogin method when its button on the no-login screen is tapped.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class QQLoginClickListener implements View.OnClickListener {

	final NoLoginFragmentNew fragment;

	QQLoginClickListener(NoLoginFragmentNew nologinfragmentnew) {
		fragment = nologinfragmentnew;
	}

	public void onClick(View v) {
		fragment.QQLogin();
	}
}

/*
 * Opens NoLoginToastAct through the fragment's host activity when the tips text on the no-login
 * screen is tapped.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.NoLoginToastAct;

class NoLoginToastClickListener implements View.OnClickListener {

	final NoLoginFragmentNew fragment;

	NoLoginToastClickListener(NoLoginFragmentNew nologinfragmentnew) {
		fragment = nologinfragmentnew;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(fragment.mActivity, NoLoginToastAct.class);
		fragment.mActivity.startActivity(intent);
	}
}

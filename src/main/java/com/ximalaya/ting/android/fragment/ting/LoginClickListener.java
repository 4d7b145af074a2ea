/*
 * Opens LoginActivity from the no-login screen, launching it through the fragment's own
 * startActivity rather than through the host activity.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class LoginClickListener implements View.OnClickListener {

	final NoLoginFragmentNew fragment;

	LoginClickListener(NoLoginFragmentNew nologinfragmentnew) {
		fragment = nologinfragmentnew;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(fragment.mActivity, LoginActivity.class);
		fragment.startActivity(intent);
	}
}

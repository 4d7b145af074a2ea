/*
 * Opens RegisterActivity when the registration button on the no-login screen is tapped, launching
 * it through the host activity.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.RegisterActivity;

class RegisterClickListener implements View.OnClickListener {

	final NoLoginFragmentNew fragment;

	RegisterClickListener(NoLoginFragmentNew nologinfragmentnew) {
		fragment = nologinfragmentnew;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(fragment.mActivity, RegisterActivity.class);
		// setFlags replaces every flag on the intent with this single value rather than adding to
		// them.
		intent.setFlags(0x20000000);
		fragment.mActivity.startActivity(intent);
	}
}

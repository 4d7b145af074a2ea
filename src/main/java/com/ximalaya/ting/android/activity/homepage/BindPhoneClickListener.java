/*
 * Opens BindIPhoneActivity from the profile activity on click, so the user can go from the profile
 * screen to the phone-binding screen.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.Intent;
import android.view.View;

class BindPhoneClickListener implements View.OnClickListener
{
	final MeDetialActivity activity;
	
	BindPhoneClickListener(MeDetialActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BindIPhoneActivity.class);
		// Started for a result, with request code 0, so the profile activity gets a callback when
		// the binding screen closes.
		activity.startActivityForResult(intent, 0);
	}
}

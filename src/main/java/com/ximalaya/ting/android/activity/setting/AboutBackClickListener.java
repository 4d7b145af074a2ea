/*
 * Makes the clicked view act as the back key of its AboutActivity by calling onBackPressed on it.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
	AboutBackClickListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}

	final AboutActivity activity;
}

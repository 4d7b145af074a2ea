/*
 * Sends every click to onBackPressed of the SettingActivity given at construction.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
	SettingBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}

	final SettingActivity activity;
}

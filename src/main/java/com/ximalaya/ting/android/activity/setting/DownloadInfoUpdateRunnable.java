/*
 * Click handler that acts as a back button, calling onBackPressed on its UsedSpaceSizeAct.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class DownloadInfoUpdateRunnable implements View.OnClickListener {
	final UsedSpaceSizeAct activity;

	DownloadInfoUpdateRunnable(UsedSpaceSizeAct switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}

}

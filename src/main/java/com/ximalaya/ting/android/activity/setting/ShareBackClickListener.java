package com.ximalaya.ting.android.activity.setting;

import android.view.View;

 /**
  * Click handler that acts as a back button, calling onBackPressed on its
  * ShareSettingNextActivity.
  */
 class ShareBackClickListener implements View.OnClickListener {
	final ShareSettingNextActivity activity;
	 
	ShareBackClickListener(ShareSettingNextActivity setactivity) {
		activity = setactivity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}

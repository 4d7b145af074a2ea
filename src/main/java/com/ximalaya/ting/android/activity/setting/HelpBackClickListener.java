package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Click handler that acts as a back button, calling onBackPressed on its HelpActivity.
 */
class HelpBackClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpBackClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}

}

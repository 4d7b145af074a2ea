package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back image of PlanTerminateActivity.
 */
class PlanTerminateBackListener implements View.OnClickListener {
	final PlanTerminateActivity activity;

	PlanTerminateBackListener(PlanTerminateActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}

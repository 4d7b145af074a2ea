package com.ximalaya.ting.android.activity.setting;

/**
 * Redraws the rows on the UI thread after a countdown tick.
 */
class PlanTerminateRefreshTask implements Runnable {
	final PlanTerminateActivity activity;

	PlanTerminateRefreshTask(PlanTerminateActivity switchActivity) {
		activity = switchActivity;
	}

	public void run() {
		activity.mAdapter.notifyDataSetChanged();
	}
}

package com.ximalaya.ting.android.activity.setting;

import java.util.TimerTask;

/**
 * One second of the countdown; the timer stops when nothing is left.
 */
class PlanTerminateTickTask extends TimerTask {
	final PlanTerminateActivity activity;

	PlanTerminateTickTask(PlanTerminateActivity switchActivity) {
		activity = switchActivity;
	}

	public void run() {
		if (!activity.updateTimeLeftView(activity.getTimeLeft())) {
			activity.stopTimer();
		}
	}
}

package com.ximalaya.ting.android.activity.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * A delay row (row 1 on) switches the timer on with that delay; row 0 holds the switch and
 * does nothing here.
 */
class PlanTerminateItemClickListener implements AdapterView.OnItemClickListener {
	final PlanTerminateActivity activity;

	PlanTerminateItemClickListener(PlanTerminateActivity switchActivity) {
		activity = switchActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 1) {
			activity.updateSelected(position);
			activity.setAlarmTask(activity.getDelayMinutes(position));
			activity.mAdapter.notifyDataSetChanged();
		}
	}
}

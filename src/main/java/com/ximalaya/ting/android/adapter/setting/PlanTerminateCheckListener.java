/*
 * Handles the plan-termination master switch. It stores the state on the first list item and on
 * the adapter and saves it in the background; when switched off, it cancels the alarm task and
 * passes -1 to updateSelected before redrawing.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.widget.CompoundButton;

import com.ximalaya.ting.android.model.setting.WeekDay;

class PlanTerminateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PlanTerminateAdapter adapter;

    PlanTerminateCheckListener(PlanTerminateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.list.get(0).setSwitchOn(isChecked);
        adapter.isSwitchOn = isChecked;
        new PlanOnSaveThread(this, isChecked).start();

        if (!isChecked) {
            adapter.activity.cancelAlarmTask();
            adapter.activity.updateSelected(-1);
        }
        // Redraws last, so the rows are bound with the updated isSwitchOn and item state.
        adapter.notifyDataSetChanged();
    }
}

/*
 * Saves the plan switch on its own thread, writing isChecked under "isOnForPlan" through
 * SharedPreferencesUtil with the application context of the adapter's activity.
 */
package com.ximalaya.ting.android.adapter.setting;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class PlanOnSaveThread extends Thread {

    final PlanTerminateCheckListener listener;

    final boolean isChecked;

    PlanOnSaveThread(PlanTerminateCheckListener listener, boolean isChecked) {
        this.listener = listener;
        this.isChecked = isChecked;
    }

    public void run() {
        SharedPreferencesUtil.getInstance(listener.adapter.activity.getApplicationContext()).saveBoolean("isOnForPlan", isChecked);

    }

}

/*
 * Applies the wake-up master switch. It stores the state on the first SettingInfo, chooses which
 * rows the adapter's tempList holds, and asks the wake-up activity to save the switch.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.widget.CompoundButton;

import com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity;
import com.ximalaya.ting.android.model.setting.SettingInfo;

import java.util.ArrayList;

class WakeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final WakeAdapter adapter;

    WakeSwitchListener(WakeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingInfo setting = adapter.list.get(0);
        setting.setSetting(isChecked);
        if (isChecked) {
            // When on, tempList is the full list object itself; when off, it is a new list holding
            // only the first, switch row.
            adapter.tempList = adapter.list;
        } else {
            adapter.tempList = new ArrayList<>();
            adapter.tempList.add(adapter.list.get(0));
        }
        ((WakeUpSettingActivity) adapter.activity).saveWakeupSwitch(isChecked);
    }

}

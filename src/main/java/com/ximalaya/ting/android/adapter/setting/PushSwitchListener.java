/*
 * Forwards each push switch change to the adapter's activity, passing the new state together with
 * the row position this listener was created for.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.widget.CompoundButton;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PushSettingAdapter adapter;

    final int position;

    PushSwitchListener(PushSettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.activity.saveSwitched(isChecked, position);
    }
}

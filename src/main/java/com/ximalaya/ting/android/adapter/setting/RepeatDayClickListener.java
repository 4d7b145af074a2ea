/*
 * Copies a repeat-day checkbox's state into the WeekDay at this listener's fixed position in the
 * adapter's list whenever the box is clicked.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;
import android.widget.CheckBox;

import com.ximalaya.ting.android.model.setting.WeekDay;

class RepeatDayClickListener implements View.OnClickListener {
    final RepeatSettingAdapter adapter;

    final int position;

    RepeatDayClickListener(RepeatSettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CheckBox, and a CompoundButton has already toggled by the
        // time onClick runs.
        CheckBox subCheckBox = (CheckBox) v;
        WeekDay weekDay = adapter.list.get(position);
        weekDay.setSelected(subCheckBox.isChecked());
    }

}

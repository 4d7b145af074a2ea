/*
 * Binds the sleep-timer list from WeekDay items. The first row gets a switch with a
 * PlanTerminateCheckListener, and shows the remaining time through ToolUtil.toTime when time is
 * left. The other rows show a check box that follows isSelected. isSwitchOn starts from the first
 * item's flag and is false for an empty list.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.activity.setting.PlanTerminateActivity;
import com.ximalaya.ting.android.model.setting.WeekDay;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * The sleep timer: row 0 is the switch with the time left, the other rows the delays, the chosen
 * one checked.
 */
public class PlanTerminateAdapter extends SettingRowAdapter<WeekDay> {
	final PlanTerminateActivity activity;
	boolean isSwitchOn;

	public PlanTerminateAdapter(PlanTerminateActivity activity, List<WeekDay> list) {
		super(activity, list);
		this.activity = activity;
		isSwitchOn = list.size() > 0 && list.get(0).isSwitchOn;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WeekDay item = list.get(position);
		Row row = row(convertView, item.name);
		if (position == 0) {
			// A timeLeft of zero or less leaves the text hidden, as row() left it.
			if (item.timeLeft > 0) {
				row.text(ToolUtil.toTime(item.timeLeft));
			}
			row.switchOn(item.isSwitchOn, new PlanTerminateCheckListener(this));
		} else {
			// The row, not the box, takes the tap.
			row.check.setClickable(false);
			row.check.setChecked(item.isSelected);
			row.check.setVisibility(View.VISIBLE);
		}
		return row.view;
	}
}

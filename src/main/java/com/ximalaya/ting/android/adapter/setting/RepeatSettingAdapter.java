/*
 * Shows each WeekDay as a row whose check box carries the day's name and selected state, with
 * clicks going to a RepeatDayClickListener for that position.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.model.setting.WeekDay;

import java.util.List;

/**
 * The seven weekdays, each a check box named by its day.
 */
public class RepeatSettingAdapter extends SettingRowAdapter<WeekDay> {

	public RepeatSettingAdapter(Activity activity, List<WeekDay> list) {
		super(activity, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WeekDay day = list.get(position);
		// The name label is set empty because the check box shows the day's name itself.
		Row row = row(convertView, "");
		row.check.setText(day.name);
		row.check.setChecked(day.isSelected);
		row.check.setOnClickListener(new RepeatDayClickListener(this, position));
		row.check.setVisibility(View.VISIBLE);
		return row.view;
	}
}

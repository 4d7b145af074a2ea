package com.ximalaya.ting.android.activity.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * Handles taps on the wake-up settings list. Row 1 opens RepeatSettingActivity for a result with
 * request code 0. Row 2 opens a 24-hour time picker whose callback is the activity itself.
 */
class WakeUpItemClickListener implements AdapterView.OnItemClickListener {
	final WakeUpSettingActivity activity;

	WakeUpItemClickListener(WakeUpSettingActivity switchActivity) {
		activity = switchActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(activity, RepeatSettingActivity.class);
			activity.startActivityForResult(intent, 0);
			break;
		case 2:
			SharedPreferencesUtil useCustomTimeUtil = SharedPreferencesUtil.getInstance(activity.mContext);
			// Saved values are used only when both keys exist. If only alarm_hour is saved, the
			// hour and minute both come from the current time, so the picker never mixes the two
			// sources.
			if (useCustomTimeUtil.contains("alarm_hour") && useCustomTimeUtil.contains("alarm_minute")) {
				activity.alarmHour = useCustomTimeUtil.getInt("alarm_hour", 0);
				activity.alarmMinute = useCustomTimeUtil.getInt("alarm_minute", 0);
			} else {
				Calendar calendar = Calendar.getInstance();
				activity.alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
				activity.alarmMinute = calendar.get(Calendar.MINUTE);
			}

			new TimePickerDialog(activity, activity, activity.alarmHour, activity.alarmMinute, true).show();
			break;
		default:
			break;
		}
	}

}

/*
 * Binds each SettingInfo to a row with its name and a switch set from isSetting. Changes to the
 * switch go to a PushSwitchListener built with this adapter and the row's position.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.activity.setting.PushSettingActivity;
import com.ximalaya.ting.android.model.setting.SettingInfo;

import java.util.List;

/**
 * The four kinds of push notice, each with its switch.
 */
public class PushSettingAdapter extends SettingRowAdapter<SettingInfo> {
	final PushSettingActivity activity;

	public PushSettingAdapter(PushSettingActivity activity, List<SettingInfo> list) {
		super(activity, list);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SettingInfo info = list.get(position);
		Row row = row(convertView, info.nameWake);
		// A new listener is made per bind, which ties a recycled switch to its current position.
		row.switchOn(info.isSetting, new PushSwitchListener(this, position));
		return row.view;
	}
}

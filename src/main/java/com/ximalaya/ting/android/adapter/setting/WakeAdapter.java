/*
 * Binds the wake-up list. The count, the items and the views all come from tempList rather than
 * list, so only the first row is shown while its switch is off. The first row carries a switch
 * with a WakeSwitchListener, and every other row shows its textWake on the right.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.model.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The wake-up rows: row 0 the switch, then repeat, time and ring with their texts. tempList holds
 * the rows shown: all of them while the switch is on, else only row 0.
 */
public class WakeAdapter extends SettingRowAdapter<SettingInfo> {
	final Activity activity;
	List<SettingInfo> tempList;

	public WakeAdapter(Activity activity, List<SettingInfo> list) {
		super(activity, list);
		this.activity = activity;
		// The list must not be empty, because its first item decides which rows are shown.
		if (list.get(0).isSetting) {
			// tempList is then the very same list object, so changes to list show up directly.
			tempList = list;
		} else {
			// Here tempList is a separate one-item list, and changes to list do not reach the
			// adapter through it.
			tempList = new ArrayList<SettingInfo>();
			tempList.add(list.get(0));
		}
	}

	public int getCount() {
		return tempList.size();
	}

	public Object getItem(int position) {
		return tempList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SettingInfo info = tempList.get(position);
		Row row = row(convertView, info.nameWake);
		if (position == 0) {
			row.switchOn(info.isSetting, new WakeSwitchListener(this));
		} else {
			row.text(info.textWake);
		}
		return row.view;
	}
}

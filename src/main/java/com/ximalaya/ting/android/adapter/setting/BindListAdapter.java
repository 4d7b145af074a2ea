/*
 * Shows each SettingInfo as one name-only row whose label is textWake followed by nameWake.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.model.setting.SettingInfo;

import java.util.List;

/**
 * The bind rows: the state word (textWake, e.g. "绑定") before the name.
 */
public class BindListAdapter extends SettingRowAdapter<SettingInfo> {

	public BindListAdapter(Context context, List<SettingInfo> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SettingInfo info = list.get(position);
		// The two strings are joined with nothing between them, so textWake "a" and nameWake "b"
		// show as "ab".
		return row(convertView, info.textWake + info.nameWake).view;
	}
}

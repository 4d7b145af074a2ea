/*
 * Reuses the name-only rows of AlarmAdapter and adds, for the first row alone, the version string
 * that MyApplication returns, shown on the right.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.MyApplication;

/**
 * The about rows of the settings; row 0 (version) shows the app's version.
 */
public class AboutSettingAdapter extends AlarmAdapter {

	public AboutSettingAdapter(Context context, String[] names) {
		super(context, names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row row = row(convertView, list.get(position));
		// Every other position keeps its text hidden, because row() hides it on each call, so a
		// recycled first row does not carry the version elsewhere.
		if (position == 0) {
			row.text(((MyApplication) context.getApplicationContext()).getVersion());
		}
		return row.view;
	}
}

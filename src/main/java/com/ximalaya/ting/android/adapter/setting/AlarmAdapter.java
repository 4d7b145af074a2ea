/*
 * Turns an array of names into setting rows that show each name with the text, switch and check
 * box all hidden.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Rows that show only their names, e.g. wake-up and sleep timer.
 */
public class AlarmAdapter extends SettingRowAdapter<String> {

	public AlarmAdapter(Context context, String[] names) {
		// Arrays.asList wraps the array, so the list has a fixed size.
		super(context, Arrays.asList(names));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return row(convertView, list.get(position)).view;
	}
}

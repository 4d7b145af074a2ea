/*
 * Base adapter for the setting lists. A subclass's getView calls row(), which inflates or recycles
 * a setting_list_item row, sets its name and hides every optional part. The subclass then shows
 * only what its item needs through Row.text, Row.switchOn or the check box. The item list is held
 * by reference, and getCount, getItem and getItemId read it directly, with the position used as
 * the id.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.util.List;

/**
 * The rows of the setting lists (layout setting_list_item): a name, and on the right a text, a
 * switch or a check box that each list shows as it needs; one row for each item of list.
 */
abstract class SettingRowAdapter<T> extends BaseAdapter {
	final Context context;
	final List<T> list;

	SettingRowAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** The recycled or a new row showing name, with the text, switch and check box hidden. */
	final Row row(View convertView, String name) {
		Row row;
		if (convertView == null) {
			row = new Row();
			row.view = LayoutInflater.from(context).inflate(R.layout.setting_list_item, null);
			row.name = (TextView) row.view.findViewById(R.id.setting_name);
			row.text = (TextView) row.view.findViewById(R.id.setting_text);
			row.switchButton = (SwitchButton) row.view.findViewById(R.id.setting_switch);
			row.check = (CheckBox) row.view.findViewById(R.id.setting_check);
			// The Row holder is stored as the view's tag so a recycled convertView can be cast
			// back without further findViewById calls.
			row.view.setTag(row);
		} else {
			row = (Row) convertView.getTag();
		}
		row.name.setText(name);
		// All three right-hand widgets are hidden on each call, so a row recycled from another
		// position keeps no text, switch or box it does not need.
		row.text.setVisibility(View.GONE);
		// The old listener is removed before anything else, so setting up the switch for a new
		// item cannot report a change to the previous item's listener.
		row.switchButton.setOnCheckedChangeListener(null);
		row.switchButton.setVisibility(View.GONE);
		row.check.setVisibility(View.GONE);
		return row;
	}

	static class Row {
		View view;
		TextView name;
		TextView text;
		SwitchButton switchButton;
		CheckBox check;

		/** Shows s on the right. */
		TextView text(String s) {
			text.setText(s);
			text.setVisibility(View.VISIBLE);
			// The view is returned so callers can attach a click listener to it.
			return text;
		}

		/** Shows the switch in state on, telling listener of the user's changes only. */
		void switchOn(boolean on, CompoundButton.OnCheckedChangeListener listener) {
			switchButton.initCheckedState(on);
			switchButton.setOnCheckedChangeListener(listener);
			switchButton.setVisibility(View.VISIBLE);
		}
	}
}

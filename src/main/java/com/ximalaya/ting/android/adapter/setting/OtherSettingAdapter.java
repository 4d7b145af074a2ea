/*
 * Binds the other-settings list. The first three rows get a switch, and each change is written to
 * the item's isSetting before it is passed to an OtherSettingCheckListener. The fourth row shows
 * textWake, or the rounded space size when textWake is null. The remaining rows show only their
 * names.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ximalaya.ting.android.model.setting.SettingInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * The other settings: rows 0-2 are switches (tagged with their row for OtherSettingCheckListener),
 * row 3 shows the space taken (in M, one decimal), the rest only their names.
 */
public class OtherSettingAdapter extends SettingRowAdapter<SettingInfo> {

	public OtherSettingAdapter(Context context, List<SettingInfo> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SettingInfo info = list.get(position);
		Row row = row(convertView, info.nameWake);
		if (position <= 2) {
			// A fresh listener is made per bind, and the switch's Integer tag tells it which of
			// the three rows changed.
			final OtherSettingCheckListener save = new OtherSettingCheckListener(this);
			row.switchButton.setTag(Integer.valueOf(position));
			// The row keeps the state too, so a redraw shows the switch as the user left it.
			row.switchOn(info.isSetting, new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					info.isSetting = isChecked;
					save.onCheckedChanged(buttonView, isChecked);
				}
			});
		} else if (position == 3) {
			// spaceOccupySize goes through BigDecimal with HALF_UP to one decimal place, so a size
			// of 5 shows as 5.0M. A non-null textWake takes precedence over the size.
			row.text(info.textWake != null ? info.textWake : new BigDecimal(info.spaceOccupySize).setScale(1, BigDecimal.ROUND_HALF_UP) + "M");
		}
		return row.view;
	}
}

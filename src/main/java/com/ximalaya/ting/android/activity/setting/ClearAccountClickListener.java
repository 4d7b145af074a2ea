/*
 * On click, records the "Set_ClerAccount" event through ToolUtil.onEvent and then calls onCanceled
 * on the SettingActivity it was built with.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

class ClearAccountClickListener implements View.OnClickListener {
	ClearAccountClickListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	public void onClick(View v) {
		ToolUtil.onEvent(activity, "Set_ClerAccount");
		activity.onCanceled();
	}

	final SettingActivity activity;
}

/*
 * Opens a sub-screen from the SettingActivity list according to the clicked position: 3 is space
 * usage, 4 is push settings and 5 is password change; positions 0 to 2 and any others do nothing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	SettingItemClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		Intent intent = new Intent();
		switch (position) {
		case 3:
			intent.setClass(activity, UsedSpaceSizeAct.class);
			// Started for a result so that SettingActivity gets back the "curSize" extra that
			// UsedSpaceSizeAct.finish sets.
			activity.startActivityForResult(intent, SettingActivity.GO_SPACESIZE);
		    break;
		case 4:
			intent.setClass(activity, PushSettingActivity.class);
			activity.startActivity(intent);
			break;
	    case 5:
			intent.setClass(activity, ModifyPwdActivity.class);
			activity.startActivity(intent);
	    }
	}
	
	final SettingActivity activity;
}

/*
 * Handles taps in the activity's tab menu list. The row position picks the action: play history,
 * one of three settings screens, an update check, or closing the activity. The menu is dismissed
 * afterwards.
 */
package com.ximalaya.ting.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.setting.PlanTerminateActivity;
import com.ximalaya.ting.android.activity.setting.UsedSpaceSizeAct;
import com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity;
import com.ximalaya.ting.android.fragment.userspace.PlayListHostoryFragment;
import com.ximalaya.ting.android.util.UpdateUtil;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainTabActivity2 activity;
	MenuItemClickListener(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		switch (position) {
		case 0:
			activity.startFragment(PlayListHostoryFragment.class, null);
			break;
		case 1:
			activity.startActivity(new Intent(activity.getApplicationContext(), PlanTerminateActivity.class));
			break;
		case 2:
			activity.startActivity(new Intent(activity.getApplicationContext(), UsedSpaceSizeAct.class));
			break;
		case 3:
			Intent intent5 = new Intent(activity.getApplicationContext(), WakeUpSettingActivity.class);
			activity.startActivity(intent5);
			break;
		case 4:
			// Passes the static MainTabActivity2.mainTabActivity here instead of the held activity
			// reference.
			UpdateUtil.getInstance().update(MainTabActivity2.mainTabActivity, false);
			break;
		case 5:
			activity.finish();
			break;

		default:
			break;
		}

		// Reached for every position, including unknown ones and position 5 after finish(), so any
		// tap closes the menu.
		activity.mTabMenu.dismiss();
	}
	

}

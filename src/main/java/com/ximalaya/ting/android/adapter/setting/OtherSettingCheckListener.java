/*
 * Routes the other-settings switches by the Integer tag on each button. Tags 0, 1 and 2 each start
 * a thread that saves the new state, and the first two also apply it in memory right away.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.widget.CompoundButton;

import com.ximalaya.ting.android.dialog.FollowUpdateToast;
import com.ximalaya.ting.android.modelmanage.HistoryManage;

class OtherSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OtherSettingAdapter adapter;

	OtherSettingCheckListener(OtherSettingAdapter adapter) {
		this.adapter = adapter;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each button must carry an Integer tag, and values other than 0, 1 and 2 are ignored.
		int tag = (Integer) buttonView.getTag();
		if (tag == 0) {
			new RadioAlertSaveThread(this, isChecked).start();
			FollowUpdateToast.setIsSound(isChecked);
		} else if (tag == 1) {
			new HistorySwitchSaveThread(this, isChecked).start();
			HistoryManage.getInstance().notifyDataSetChanged();
		} else if (tag == 2) {
			new DownloadIn3gSaveThread(this, isChecked).start();
		}
	}
}

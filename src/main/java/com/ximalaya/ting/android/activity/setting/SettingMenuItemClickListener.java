/*
 * Handles clicks on the SettingActivity menu by position: 0 runs the activity's inner UpgradeTask,
 * 1 opens the TalkViewAct chat, 2 opens HelpActivity with flag 0 and 3 opens AboutActivity; any
 * other position does nothing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.TalkViewAct;

class SettingMenuItemClickListener implements AdapterView.OnItemClickListener {
	SettingMenuItemClickListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		Intent intent = new Intent();
		switch (position) {
		/* 当前版本 */
		case 0:
			activity.new UpgradeTask().myexec();
			break;
	    /* 联系我们 */
		case 1:
			// Without a login model the chat row does nothing, because the sender's head URL comes
			// from that model's smallLogo.
			if (activity.loginInfoModel != null) {
				intent.setClass(activity, TalkViewAct.class);
				intent.putExtra("title", "示例助手");
				intent.putExtra("toUid", 2L);
				intent.putExtra("meHeadUrl", activity.loginInfoModel.smallLogo);
				activity.startActivity(intent);
			}
			break;
		/* 帮助 */
		case 2:
			intent.setClass(activity, HelpActivity.class);
			intent.putExtra("flag", 0);
			activity.startActivity(intent);
			break;
		case 3:
			intent.setClass(activity, AboutActivity.class);
			activity.startActivity(intent);
		}
	}
	final SettingActivity activity;
}

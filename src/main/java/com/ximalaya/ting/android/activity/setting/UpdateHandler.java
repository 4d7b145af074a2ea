package com.ximalaya.ting.android.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ximalaya.ting.android.model.check_version.MsgCarry;

/**
 * Update messages of SettingActivity: 0 (optional) and 1 (forced) ask to update, 163 says there is
 * none, 3 closes the download progress dialog.
 */
class UpdateHandler extends Handler {

	final SettingActivity activity;

	UpdateHandler(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			MsgCarry carry = (MsgCarry) msg.obj;
			activity.askVersionUpdate(carry.getServerVersion(), carry.getDownloadUrl());
			break;
		case 163:
			Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_LONG).show();
			break;
		case 3:
			if (activity.m_pDialog != null) {
				activity.m_pDialog.dismiss();
			}
			break;
		}
	}
}

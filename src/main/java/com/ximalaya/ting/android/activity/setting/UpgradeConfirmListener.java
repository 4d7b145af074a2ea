package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.service.UpdateService;

/**
 * "升级新版" of the update dialog: UpdateService downloads the new apk under apkName.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	final String apkName;
	final String url;

	UpgradeConfirmListener(SettingActivity switchActivity, String apkName, String url) {
		activity = switchActivity;
		this.apkName = apkName;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UpdateService.class);
		intent.putExtra("apk_name", apkName);
		intent.putExtra("download_url", url);
		activity.startService(intent);
	}
}

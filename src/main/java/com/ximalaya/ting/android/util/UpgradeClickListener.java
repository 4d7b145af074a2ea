/*
 * On a tap, starts UpdateService through the owner's activity with the apk name and URL as the
 * "apk_name" and "download_url" extras, then calls owner.release().
 */
package com.ximalaya.ting.android.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.service.UpdateService;

/**
 * "升级新版": starts UpdateService on the new apk, then releases the checker.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
	final UpdateUtil owner;
	final String fileName;
	final String url;

	UpgradeClickListener(UpdateUtil owner, String fileName, String url) {
		this.owner = owner;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// owner.mActivity must be non-null by the time the button is tapped.
		Intent intent = new Intent(owner.mActivity, UpdateService.class);
		intent.putExtra("apk_name", fileName);
		intent.putExtra("download_url", url);
		owner.mActivity.startService(intent);
		owner.release();
	}
}

/*
 * Starts UpdateService with the apk name and the download URL, then dismisses the dialog and
 * finishes WelcomeActivity. The download is left to the service, which keeps running after the
 * activity is gone.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.service.UpdateService;

/**
 * "升级新版": downloads the new version in the background with a notification, and goes on into
 * the app meanwhile.
 */
class OnPlayerStatusUpdateListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;
	final String apkName;
	final String url;

	OnPlayerStatusUpdateListener(WelcomeActivity activity, String apkName, String url) {
		this.activity = activity;
		this.apkName = apkName;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UpdateService.class);
		// apk_name and download_url are the extra keys the service is started with. Unlike the
		// forced path, shouldFinishApp is not set here.
		intent.putExtra("apk_name", apkName);
		intent.putExtra("download_url", url);
		activity.startService(intent);
		dialog.dismiss();
		activity.finish();
	}
}

/*
 * Thread that writes true to the is_download_enabled_in_3g preference, reaching the fragment's
 * context through the dialog listener that starts it.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class DownloadOver3gEnableThread extends Thread {

	final WifiOnlyDialogClickListener dialogListener;
	
	DownloadOver3gEnableThread(WifiOnlyDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public void run() {
		SharedPreferencesUtil.getInstance(dialogListener.fragment.mCon).saveBoolean("is_download_enabled_in_3g", true);
	}
	
}

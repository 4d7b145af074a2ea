/*
 * Saves the 3G-download toggle on its own thread, writing isChecked through SharedPreferencesUtil
 * under "is_download_enabled_in_3g" with the listener's adapter context.
 */
package com.ximalaya.ting.android.adapter.setting;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class DownloadIn3gSaveThread extends Thread {

	final OtherSettingCheckListener listener;

	final boolean isChecked;

	DownloadIn3gSaveThread(OtherSettingCheckListener listener, boolean isChecked) {
		this.listener = listener;
		this.isChecked = isChecked;
	}

	public void run() {
		SharedPreferencesUtil.getInstance(listener.adapter.context).saveBoolean("is_download_enabled_in_3g",
				isChecked);

	}

}

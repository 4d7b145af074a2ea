/*
 * Saves the radio alert toggle on its own thread, storing isChecked under "isRadioAlert" through
 * SharedPreferencesUtil with the listener's adapter context.
 */
package com.ximalaya.ting.android.adapter.setting;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class RadioAlertSaveThread extends Thread {

	final OtherSettingCheckListener listener;

	final boolean isChecked;
	RadioAlertSaveThread(OtherSettingCheckListener listener, boolean isChecked) {
		this.listener = listener;
		this.isChecked = isChecked;
	}

	public void run() {
		SharedPreferencesUtil.getInstance(listener.adapter.context).saveBoolean("isRadioAlert", isChecked);
	}

}

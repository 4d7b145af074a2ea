/*
 * Thread that, once started, writes false to the is_download_enabled_in_3g preference away from
 * the calling thread.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class DownloadOver3gDisableThread extends Thread {

	final MySpaceFragment fragment;
	
	DownloadOver3gDisableThread(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		SharedPreferencesUtil.getInstance(fragment.mCon).saveBoolean("is_download_enabled_in_3g", false);
	}
	
}

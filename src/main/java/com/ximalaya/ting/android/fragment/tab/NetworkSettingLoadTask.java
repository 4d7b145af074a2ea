/*
 * Async task that reads the is_download_enabled_in_3g preference off the UI thread, defaulting to
 * false, then sets the fragment's network label to the matching string.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class NetworkSettingLoadTask extends MyAsyncTask<Void, Void, Boolean> {
	//个人界面 仅使用Wifi加载配置的AsyncTask
	final MySpaceFragment fragment;

	NetworkSettingLoadTask(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadNetworkSetting(params);
	}

	@Override
	protected void onPostExecute(Boolean is_download_enabled_in_3g) {
		updateNetworkText(is_download_enabled_in_3g);
	}
	
	//加载仅使用wifi的设置
	protected Boolean loadNetworkSetting(Void... params) {
		return SharedPreferencesUtil.getInstance(fragment.mCon).getBoolean("is_download_enabled_in_3g", false);
	}

	protected void updateNetworkText(Boolean is_download_enabled_in_3g){
		// The label is only touched while the fragment is still added, because the task can finish
		// after the fragment has been removed.
		if(fragment.isAdded())
		{
	        if (is_download_enabled_in_3g)
	        	fragment.txt_changeNetwork.setText(R.string.wifi_3G_2G);
	        else 
	        	fragment.txt_changeNetwork.setText(R.string.only_wifi);
		}
	}  
}

/*
 * Dialog button handler that turns off the Wi-Fi-only restriction. It saves true to the 3G
 * download preference on a separate thread, closes the dialog, updates the network label and shows
 * a toast.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ximalaya.ting.android.R;

class WifiOnlyDialogClickListener implements DialogInterface.OnClickListener {
	//仅wifi设置勾选点击事件
	final MySpaceFragment fragment;

	WifiOnlyDialogClickListener(MySpaceFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		new DownloadOver3gEnableThread(this).start();
		
		dialog.cancel();
		fragment.txt_changeNetwork.setText(R.string.wifi_3G_2G);
		Toast.makeText(fragment.mCon, "已关闭仅WIFI开关，2G/3G正常使用", Toast.LENGTH_SHORT).show();
	} 
  
}

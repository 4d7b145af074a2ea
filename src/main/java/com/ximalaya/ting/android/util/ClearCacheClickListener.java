/*
 * Handles the clean-up button of the low disk space dialog by opening the used-space screen from
 * the current activity and then closing the dialog.
 */
package com.ximalaya.ting.android.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.setting.UsedSpaceSizeAct;

class ClearCacheClickListener implements android.content.DialogInterface.OnClickListener {
    final  DiskSpaceWarning owner;
    ClearCacheClickListener(DiskSpaceWarning owner) {
	this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {

	// A null dialog means nothing is started or dismissed; the owner reference is kept but not
	// read here.
	if (dialog != null) {
	    Intent intent = new Intent(MyApplication.currentActivity, UsedSpaceSizeAct.class);
	    MyApplication.currentActivity.startActivity(intent);
	    dialog.dismiss();
	}
    }
}

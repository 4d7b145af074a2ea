/*
 * Shows a low disk space alert on the current activity that offers to open the clean-up screen or
 * to close.
 */
package com.ximalaya.ting.android.util;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;

final class DiskSpaceWarning implements Runnable {

    @Override
    public void run() {
	// Uses MyApplication.currentActivity, so this must run on the UI thread while an activity is
	// current.
	AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity);
	builder.setTitle("温馨提示");
	builder.setMessage("磁盘空间不足，为了不影响正常使用，请及时清理缓存和下载文件");
	// The negative button starts clean-up and the positive button only dismisses.
	builder.setNegativeButton("立即清理", new ClearCacheClickListener(this)).setPositiveButton("以后再说", new DismissClickListener(this));
	AlertDialog alert = builder.create();
	alert.show();
    }
    
   
}

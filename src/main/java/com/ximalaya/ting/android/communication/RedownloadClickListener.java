/*
 * Handles the redownload button. With no network it shows a toast and leaves the dialog open;
 * otherwise it starts RedownloadRunnable on a new thread and dismisses the dialog.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.NetworkUtils;

class RedownloadClickListener implements DialogInterface.OnClickListener {
    final MissingSoundDialog dialog;
    RedownloadClickListener(MissingSoundDialog sound) {
        dialog = sound;
    }
    @Override
    public void onClick(DialogInterface midImage, int which) {
        if(null != midImage){
            int type=NetworkUtils.getNetType(MyApplication.getAppContext());
            // Minus one is the network type treated here as no usable network.
            int TYPE_INVALID= -1;
            if(TYPE_INVALID==type){
            	 Toast.makeText(MyApplication.currentActivity, "没有检测到可用网络", Toast.LENGTH_LONG).show();
            }else{
                // 重新下载
        	    new Thread(new RedownloadRunnable(this)).start();
        		midImage.dismiss();
        	}

        }
    }
}

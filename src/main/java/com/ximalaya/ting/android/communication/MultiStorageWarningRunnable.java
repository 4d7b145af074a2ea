/*
 * Runnable that shows a one-button informational alert on MyApplication.currentActivity, but only
 * when MyApplication.canShowDialog() allows it; otherwise it does nothing. The alert's button uses
 * StorageWarningDismissListener, which only dismisses it.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;

final class MultiStorageWarningRunnable
    implements Runnable
{

    MultiStorageWarningRunnable()
    {
    }

    public void run()
    {
        if(MyApplication.canShowDialog())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity);
            builder.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u68c0\u6d4b\u5230\u591a\u4e2a\u5b58\u50a8\u5361, \u767b\u9646\u7528\u6237\u53ef\u4ee5\u5230\"\u8bbe\u7f6e\"-\"\u4e0b\u8f7d\u548c\u7f13\u5b58\u8bbe\u7f6e\"\u9875\u914d\u7f6e\u4e0b\u8f7d\u8def\u5f84").setPositiveButton("\u786e\u5b9a", new StorageWarningDismissListener(this));
            builder.create().show();
        }
    }
}

/*
 * Saves the is_download_enabled_in_3g preference as true in the background, then shows an alert on
 * the top activity about the owning SwitchNetworkClickListener's task. The alert appears whatever
 * the Boolean result is. Its negative button closes it and calls downloadTemp with false; its
 * positive button calls downloadTemp with true. Both use the owner's tools, task and context.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class Enable3gTempDownloadTask extends MyAsyncTask
{

    final SwitchNetworkClickListener owner;

    Enable3gTempDownloadTask(SwitchNetworkClickListener switchnetworkclicklistener)
    {
        super();
        owner = switchnetworkclicklistener;
    }

    protected Object doInBackground(Object aobj[])
    {
        return enableDownloadOn3g((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showConfirmDialog((Boolean)obj);
    }

    protected Boolean enableDownloadOn3g(Void... avoid)
    {
        // Returns false without saving when no application context is available.
        if(MyApplication.getAppContext() != null)
        {
            SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).saveBoolean("is_download_enabled_in_3g", true);
            return Boolean.valueOf(true);
        } else
        {
            return Boolean.valueOf(false);
        }
    }

    protected void showConfirmDialog(Boolean boolean1)
    {
        super.onPostExecute(boolean1);
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getTopActivity());
        builder.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u4eb2\uff0c\u4f60\u5c06\u4f7f\u75283G/2G\u7f51\u7edc\u4e0b\u8f7d\u4efb\u52a1\uff0c\u5982\u6b64\u4f1a\u6d88\u8017\u6d41\u91cf\u54e6").setNegativeButton("\u6682\u65f6\u505c\u6b62", new CancelTempDownloadListener(this)).setPositiveButton("\u7ee7\u7eed\u4e0b\u8f7d", new ConfirmTempDownloadListener(this));
        builder.create().show();
    }
}

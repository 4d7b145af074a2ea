/*
 * Saves the is_download_enabled_in_3g preference as true in the background, then shows a
 * confirmation alert on the top activity. The result is true only when an application context
 * existed to save with, but the alert is shown either way. Its negative button closes the alert
 * and downloads the parent listener's album with false; its positive button downloads it with
 * true.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class Enable3gDownloadTask extends MyAsyncTask
{

    final Download3gConfirmListener parentListener;

    Enable3gDownloadTask(Download3gConfirmListener download3gconfirmlistener)
    {
        super();
        parentListener = download3gconfirmlistener;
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
        // With no application context nothing is saved and false is returned.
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
        builder.setTitle("\u6E29\u99A8\u63D0\u793A").setMessage("\u4EB2\uFF0C\u60A8\u5C06\u4F7F\u75283G/2G\u7F51\u7EDC\u4E0B\u8F7D\u4EFB\u52A1, \u5982\u6B64\u4F1A\u6D88\u8017\u6D41\u91CF\u54E6").setNegativeButton("\u6682\u65F6\u505C\u6B62", new Cancel3gDownloadListener(this)).setPositiveButton("\u7EE7\u7EED\u4E0B\u8F7D", new Proceed3gDownloadListener(this));
        builder.create().show();
    }
}

/*
 * Task behind the mobile-data prompt. doInBackground stores true under is_download_enabled_in_3g.
 * onPostExecute then shows a warning dialog: one button drops the request, and the other replays
 * the request held in confirmListener. The dialog is shown whatever the save returned.
 */
package com.ximalaya.ting.android.service.play;

import android.app.AlertDialog;
import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class MobileDataConfirmTask extends MyAsyncTask<Void, Void, Boolean> {
    /* package */final MobileDataConfirmListener confirmListener;

    MobileDataConfirmTask(final MobileDataConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Returns false only when MyApplication has no application context, in which case nothing
        // is written.
        final boolean isSucceed = saveDownloadPreference(params);

        return isSucceed;
    }

    @Override
    protected void onPostExecute(Boolean isSucceed) {
        showMobileNetworkDialog(isSucceed);
    }

    protected Boolean saveDownloadPreference(Void... params) {
        final Context context = MyApplication.getAppContext();
        boolean isSucceed = false;

        if (context != null) {
            SharedPreferencesUtil.getInstance(context).saveBoolean("is_download_enabled_in_3g", true);
            isSucceed = true;
        }

        return isSucceed;
    }

    protected void showMobileNetworkDialog(Boolean isSucceed) {
        // The base onPostExecute runs with the same result before the dialog is built.
        super.onPostExecute(isSucceed);
        // Built on the activity MyApplication reports as current, because an AlertDialog needs an
        // activity window and not the application context.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyApplication.getCurrentActivity());

        dialogBuilder.setTitle("温馨提示");

        dialogBuilder.setMessage("亲，你将使用3G/2G网络播放，如此会消耗流量哦");
        // Both listeners hold this task, so ContinuePlayListener can reach the stored request
        // through confirmListener.
        dialogBuilder.setNegativeButton("不用播放", new CancelPlayListener(this));
        dialogBuilder.setPositiveButton("继续播放", new ContinuePlayListener(this));
        dialogBuilder.create().show();
    }
}

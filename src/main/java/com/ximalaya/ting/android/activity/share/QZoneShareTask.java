/*
 * Posts a Qzone share through the Tencent SDK while a progress dialog is shown. onPreExecute shows
 * the dialog and creates the Tencent instance, with the app id chosen by AppConstants.isTestEnv.
 * doInBackground builds the share bundle and hands it to the SDK along with a QZoneShareListener.
 * onPostExecute then closes the dialog. The listener reports back through the package-visible
 * fields shareFailed, errorMessage, activity and scoreManage.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;

class QZoneShareTask extends MyAsyncTask<Void, Void, String> {
    /**
     * Set only by QZoneShareListener.onError; onShareFinished checks it before showing
     * errorMessage.
     */
    boolean shareFailed = false;
    String errorMessage = null;
    ProgressDialog progressDialog;
    Activity activity;
    private String draft;
    private ShareContentModel contentModel;
    ScoreManage scoreManage;
    private Tencent tencent;

    public QZoneShareTask(Activity activity, ShareContentModel contentModel, String draft) {
        this.activity = activity;
        this.draft = draft;
        this.contentModel = contentModel;
        scoreManage = ScoreManage.getInstance(activity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在帮您分享内容中...");
        progressDialog.show();

        // The Tencent instance is created at most once per task, on the main thread, before
        // doInBackground uses it.
        if (tencent == null) {
            String AppId;
            if (AppConstants.isTestEnv) {
                AppId = "YOUR_QQ_TEST_APP_ID";
            } else {
                AppId = "YOUR_QQ_APP_ID";
            }
            tencent = Tencent.createInstance(AppId, activity);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return shareToQzone(params);
    }

    /**
     * The bundle holds req_type 1, the user's draft as title, contentModel.url as target, and a
     * one-element image list with picUrl, so contentModel must be non-null. The returned empty
     * string carries nothing; the outcome arrives only through the listener.
     */
    protected String shareToQzone(Void... vv) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", draft);
        params.putString("targetUrl", contentModel.url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        String file = contentModel.picUrl;
        imageUrls.add(file);
        params.putStringArrayList("imageUrl", imageUrls);

        tencent.shareToQzone(activity, params, new QZoneShareListener(this));
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        onShareFinished(result);
    }

    /**
     * Does nothing without an activity. Otherwise it cancels and clears the progress dialog, then
     * shows errorMessage in a toast only if shareFailed has been set.
     */
    protected void onShareFinished(String result) {
        if (activity != null) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }

            if (shareFailed) {
                Toast.makeText(activity, "分享错误:" + errorMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }
}

/*
 * Resumes all incomplete downloads in the background while a progress dialog blocks the activity
 * reached through the two parent listeners. onPreExecute creates and shows the dialog. The
 * background step calls resumeAllIncomplete and returns true. onPostExecute then cancels the
 * dialog and clears the field.
 */
package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ResumeIncompleteFromClickTask extends MyAsyncTask
{

    final ResumeIncompleteClickListener parentListener;
    /**
     * Null until onPreExecute runs and null again after dismissProgress; only those two methods
     * create and clear it.
     */
    ProgressDialog progressDialog;

    ResumeIncompleteFromClickTask(ResumeIncompleteClickListener resumeincompleteclicklistener)
    {
        super();
        parentListener = resumeincompleteclicklistener;
        progressDialog = null;
    }

    protected Object doInBackground(Object aobj[])
    {
        return resumeAllIncomplete3((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        dismissProgress((Boolean)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(parentListener.parentListener.activity);
        progressDialog.show();
        // Every key is consumed and outside touches are ignored, so the dialog stays up until
        // dismissProgress cancels it.
        progressDialog.setOnKeyListener(new ResumeProgressKeyListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u6B63\u5728\u542F\u52A8\u6240\u6709\u672A\u5B8C\u6210\u4EFB\u52A1\uFF0C\u8BF7\u7B49\u5F85...");
    }

    protected Boolean resumeAllIncomplete3(Void... avoid)
    {
        DownloadHandler.getInstance(parentListener.parentListener.activity).resumeAllIncomplete();
        return Boolean.valueOf(true);
    }

    protected void dismissProgress(Boolean boolean1)
    {
        super.onPostExecute(boolean1);
        // The null check means a repeat call after the field was cleared does nothing.
        if(progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}

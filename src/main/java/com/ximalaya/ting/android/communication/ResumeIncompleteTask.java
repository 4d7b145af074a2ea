/*
 * Resumes all incomplete downloads in the background behind a progress dialog on the parent
 * DownloadPromptListener's activity. onPreExecute builds and shows the dialog.
 * resumeAllIncomplete2 calls DownloadHandler.resumeAllIncomplete and returns true. onPostExecute
 * then cancels the dialog and nulls the field.
 */
package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ResumeIncompleteTask extends MyAsyncTask
{

    final DownloadPromptListener parentListener;
    ProgressDialog progressDialog;

    ResumeIncompleteTask(DownloadPromptListener downloadpromptlistener)
    {
        super();
        parentListener = downloadpromptlistener;
        progressDialog = null;
    }

    protected Object doInBackground(Object aobj[])
    {
        return resumeAllIncomplete2((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        dismissProgress((Boolean)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(parentListener.activity);
        progressDialog.show();
        // ProgressKeyListener consumes every key and touch-outside cancel is off, so the dialog
        // closes only through dismissProgress.
        progressDialog.setOnKeyListener(new ProgressKeyListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u6B63\u5728\u542F\u52A8\u6240\u6709\u672A\u5B8C\u6210\u4EFB\u52A1\uFF0C\u8BF7\u7B49\u5F85...");
    }

    protected Boolean resumeAllIncomplete2(Void... avoid)
    {
        DownloadHandler.getInstance(parentListener.activity).resumeAllIncomplete();
        return Boolean.valueOf(true);
    }

    protected void dismissProgress(Boolean boolean1)
    {
        super.onPostExecute(boolean1);
        // The null check keeps a second call from failing after the field has been cleared.
        if(progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}

/*
 * Fetches an album's track list from the API on a background thread, converts it to download tasks
 * and inserts them through DownloadHandler, then hands a result string to the progress dialog.
 * doInBackground delegates to downloadAlbumTracks, and the string it returns goes through
 * onPostExecute to showResult. The boolean flag is used three ways: it decides whether a queue
 * message is posted to the dialog mid-run, it is forwarded to insertAll, and it gates whether
 * showResult touches the dialog at all.
 */
package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class AlbumDownloadTask extends MyAsyncTask
{

    final DownLoadTools downloadTools;
    final AlbumModel album;
    /**
     * Forwarded to insertAll, and checked both before posting the queue message and before
     * showResult sets and dismisses the dialog.
     */
    final boolean dismissOnFinish;
    /**
     * May be null; showResult and AlbumQueueMessageRunnable both check it before use.
     */
    final ProgressDialog progressDialog;

    AlbumDownloadTask(DownLoadTools downloadtools, AlbumModel albummodel, boolean flag, ProgressDialog progressdialog)
    {
        super();
        downloadTools = downloadtools;
        album = albummodel;
        dismissOnFinish = flag;
        progressDialog = progressdialog;
    }

    protected Object doInBackground(Object aobj[])
    {
        return downloadAlbumTracks((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showResult((String)obj);
    }

    protected String downloadAlbumTracks(Void... avoid)
    {
        // The album id appears both in the URL path and as the albumId query parameter; for album
        // 42 the request goes to .../download/album/42/track with albumId=42.
        String url = ApiUtil.getApiHost() + "mobile/api1/download/album/" + album.albumId + "/track";
        HashMap hashmap = new HashMap();
        hashmap.put("albumId", "" + album.albumId);
        String message;
        // Without an application context no request is made and null is returned, which showResult
        // may then pass to setMessage.
        if(MyApplication.getAppContext() == null)
        {
            message = null;
        } else
        {
            String json = new HttpUtil(MyApplication.getAppContext()).executeGet(url, hashmap);
            Logger.log("result:" + json);
            // A null body skips parsing and takes the else branch, which yields a fixed message.
            if(json != null)
                try
                {
                    // Only ret "0" continues; any other value returns an empty message. A missing
                    // ret throws and is handled by the catch.
                    String ret = JSON.parseObject(json).get("ret").toString();
                    if("0".equals(ret))
                    {
                        AlbumDetailDTO albumdetaildto = JSON.parseObject(json, AlbumDetailDTO.class);
                        if(dismissOnFinish)
                            MyApplication.getTopActivity().runOnUiThread(new AlbumQueueMessageRunnable(this));
                        List<DownloadTask> list = ModelHelper.toDownloadList(albumdetaildto);
                        // A null or empty conversion skips the insert and returns a fixed message
                        // instead.
                        if(list != null && list.size() > 0)
                        {
                            DownloadResult downloadresult = DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(list, dismissOnFinish);
                            // This default is kept only if insertAll returns null; otherwise the
                            // DownloadResult's own message replaces it.
                            message = "\u52A0\u5165\u4E0B\u8F7D\u5217\u8868\u5931\u8D25";
                            if(downloadresult != null)
                                message = downloadresult.getMessage();
                        } else
                        {
                            message = "\u4E13\u8F91\u5217\u8868\u4E3A\u7A7A,\u8BF7\u91CD\u8BD5";
                        }
                    } else
                    {
                        return "";
                    }
                }
                catch(Exception exception)
                {
                    // Any exception from parsing, conversion or insertion lands here; it is logged
                    // with line info and a fixed string is returned.
                    Logger.log("\u89E3\u6790json\u5F02\u5E38\uFF1A" + exception.getMessage() + Logger.getLineInfo());
                    return "\u89E3\u6790json\u5F02\u5E38";
                }
            else
            {
                message = "\u7F51\u7EDC\u8BF7\u6C42\u8D85\u65F6\uFF0C\u8BF7\u91CD\u8BD5";
            }
        }
        return message;
    }

    protected void showResult(String s)
    {
        // Only a non-null, showing dialog with the flag set is updated; in every other case the
        // result string is dropped.
        if(progressDialog == null || !progressDialog.isShowing() || !dismissOnFinish)
        {
            return;
        } else
        {
            // The message is set before dismiss, so the result text is applied just as the dialog
            // closes.
            progressDialog.setMessage(s);
            progressDialog.dismiss();
            return;
        }
    }
}

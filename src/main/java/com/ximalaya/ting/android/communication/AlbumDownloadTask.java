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

/**
 * Fetches an album's tracks from the download endpoint and queues them with DownloadHandler. The
 * returned message reaches the progress dialog only when dismissOnFinish is set.
 */
class AlbumDownloadTask extends MyAsyncTask
{

    final DownLoadTools downloadTools;
    final AlbumModel album;
    final boolean dismissOnFinish;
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

    /**
     * The URL is the API host plus "mobile/api1/download/album/<albumId>/track"; album 42, for
     * example, ends in "album/42/track". albumId is also sent as a parameter.
     */
    protected String downloadAlbumTracks(Void... avoid)
    {
        String s = "";
        String s1 = (new StringBuilder()).append(ApiUtil.getApiHost()).append("mobile/api1/download/album/").toString();
        StringBuilder stringbuilder = (new StringBuilder()).append(s1);
        long l = album.albumId;
        String s2 = stringbuilder.append(l).append("/track").toString();
        HashMap hashmap = new HashMap();
        StringBuilder stringbuilder1 = (new StringBuilder()).append("");
        long l1 = album.albumId;
        String s3 = stringbuilder1.append(l1).toString();
        hashmap.put("albumId", s3);
        String s5;
        // With no application context, no request is made and the result is null.
        if(MyApplication.getAppContext() == null)
        {
            s5 = null;
        } else
        {
            String s7 = (new HttpUtil(MyApplication.getAppContext())).executeGet(s2, hashmap);
            Logger.log((new StringBuilder()).append("result:").append(s7).toString());
            if(s7 != null)
                try
                {
                    // Only ret "0" continues; any other value returns the initial empty message. A
                    // missing ret throws and is handled by the catch.
                    String s9 = JSON.parseObject(s7).get("ret").toString();
                    if("0".equals(s9))
                    {
                        AlbumDetailDTO albumdetaildto = JSON.parseObject(s7, AlbumDetailDTO.class);
                        // The progress text changes on the UI thread before insertAll runs.
                        if(dismissOnFinish)
                            MyApplication.getTopActivity().runOnUiThread(new AlbumQueueMessageRunnable(this));
                        List<DownloadTask> list = ModelHelper.toDownloadList(albumdetaildto);
                        if(list != null && list.size() > 0)
                        {
                            DownloadResult downloadresult = DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(list, dismissOnFinish);
                            // This fallback message is kept only when insertAll returns null.
                            s5 = "\u52A0\u5165\u4E0B\u8F7D\u5217\u8868\u5931\u8D25";
                            if(downloadresult != null)
                                s5 = downloadresult.getMessage();
                        } else
                        {
                            s5 = "\u4E13\u8F91\u5217\u8868\u4E3A\u7A7A,\u8BF7\u91CD\u8BD5";
                        }
                    } else
                    {
                        String s8 = s;
                        return s8;
                    }
                }
                catch(Exception exception)
                {
                    // Parse or insert failures are logged and reported as a fixed message instead
                    // of being thrown.
                    Logger.log((new StringBuilder()).append("\u89E3\u6790json\u5F02\u5E38\uFF1A").append(exception.getMessage()).append(Logger.getLineInfo()).toString());
                    return "\u89E3\u6790json\u5F02\u5E38";
                }
            else
            {
                s5 = "\u7F51\u7EDC\u8BF7\u6C42\u8D85\u65F6\uFF0C\u8BF7\u91CD\u8BD5";
            }
        }
        return s5;
    }

    /**
     * Acts only when dismissOnFinish is set and the dialog is still showing; the message is set
     * just before dismissing.
     */
    protected void showResult(String s)
    {
        if(progressDialog == null || !progressDialog.isShowing() || !dismissOnFinish)
        {
            return;
        } else
        {
            progressDialog.setMessage(s);
            progressDialog.dismiss();
            return;
        }
    }
}

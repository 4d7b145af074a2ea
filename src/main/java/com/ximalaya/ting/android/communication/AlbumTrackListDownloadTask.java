/*
 * Requests one page of an album's tracks from the API in the background, converts them to download
 * tasks, numbers them through DownLoadTools and inserts them with DownloadHandler. doInBackground
 * delegates to downloadTrackList, and the string it returns goes through onPostExecute to
 * showResult, which sets it on the progress dialog and dismisses it. The boolean flag controls the
 * mid-run queue message, is forwarded to insertAll, and gates whether showResult acts.
 */
package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class AlbumTrackListDownloadTask extends MyAsyncTask
{

    /**
     * Assigns order numbers to the converted tasks before they are inserted.
     */
    final DownLoadTools downloadTools;
    final AlbumModel album;
    /**
     * Forwarded to insertAll, and checked before posting the queue message and before showResult
     * updates the dialog.
     */
    final boolean dismissOnFinish;
    /**
     * May be null; showResult and TrackQueueMessageRunnable both check it before use.
     */
    final ProgressDialog progressDialog;

    AlbumTrackListDownloadTask(DownLoadTools downloadtools, AlbumModel albummodel, boolean flag, ProgressDialog progressdialog)
    {
        super();
        downloadTools = downloadtools;
        album = albummodel;
        dismissOnFinish = flag;
        progressDialog = progressdialog;
    }

    protected Object doInBackground(Object aobj[])
    {
        return downloadTrackList((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showResult((String)obj);
    }

    protected String downloadTrackList(Void... avoid)
    {
        String url = ApiUtil.getApiHost() + "mobile/album/track";
        HashMap hashmap = new HashMap();
        hashmap.put("albumId", "" + album.albumId);
        // album.uid is sent as albumUid alongside albumId.
        hashmap.put("albumUid", "" + album.uid);
        // Page 1 with pageSize equal to album.tracks requests every track in a single page; an
        // album with 30 tracks sends pageId=1 and pageSize=30.
        hashmap.put("pageId", "1");
        hashmap.put("pageSize", "" + album.tracks);
        String message;
        // With no application context no request is made and null is returned.
        if(MyApplication.getAppContext() == null)
        {
            message = null;
        } else
        {
            String json = new HttpUtil(MyApplication.getAppContext()).executeGet(url, hashmap);
            Logger.log("result:" + json);
            // A null body skips parsing and yields the fixed message in the else branch.
            if(json != null)
                try
                {
                    JSONObject jsonobject = JSON.parseObject(json);
                    // A missing ret throws and is caught below. Any ret other than "0" returns an
                    // empty message.
                    String ret = jsonobject.get("ret").toString();
                    if("0".equals(ret))
                    {
                        // Tracks are read from tracks.list in the response; a missing tracks
                        // object makes getJSONObject return null, and the following call throws
                        // into the catch below.
                        List list = JSON.parseArray(jsonobject.getJSONObject("tracks").getString("list"), AlbumSoundModel.class);
                        if(dismissOnFinish)
                            MyApplication.getTopActivity().runOnUiThread(new TrackQueueMessageRunnable(this));
                        List<DownloadTask> list1 = ModelHelper.toDownloadListForAlbum(list);
                        // A null or empty parsed list skips numbering and insertion and returns a
                        // fixed message.
                        if(list != null && list.size() > 0)
                        {
                            // Numbering happens before insertAll, so the inserted tasks already
                            // carry their order numbers.
                            downloadTools.setOrderNumber(list1);
                            DownloadResult downloadresult = DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(list1, dismissOnFinish);
                            // This default survives only when insertAll returns null.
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
                    // Any exception from parsing, conversion, numbering or insertion is logged
                    // with line info, and a fixed string is returned.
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
        // Only a non-null, showing dialog with the flag set is updated; otherwise the result
        // string is dropped.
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

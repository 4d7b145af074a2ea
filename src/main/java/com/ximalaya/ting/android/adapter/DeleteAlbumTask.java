/*
 * Removes an album from the user's favorites, first from the shown list and then from the local
 * album store and the server. onPreExecute drops the row at position from adapter.list, refreshes
 * the adapter and switches the empty view. doInBackground deletes the local copy and posts albumId
 * to mobile/album/favorite/destroy, and onPostExecute shows a toast unless the result is "0". The
 * result is "0" on success, the server's msg field when ret is not 0, or a fixed message when the
 * response is null or not JSON.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.AlbumModelManage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class DeleteAlbumTask extends MyAsyncTask
{
    final AlbumOtherAdapter adapter;
    final int position;
    final AlbumModel album;

    DeleteAlbumTask(AlbumOtherAdapter albumOtherAdapter, int i, AlbumModel albumModel)
    {
        adapter = albumOtherAdapter;
        position = i;
        album = albumModel;
    }

    protected String deleteFavorite(Void... params)
    {
        try
        {
            // Any exception from the local delete is swallowed, so the server request is still
            // sent.
            AlbumModelManage.getInstance().deleteAlbumInLocalAlbumList(album);
        }
        catch (Exception exception) { }
        String s = ApiUtil.getApiHost() + "mobile/album/favorite/destroy";
        List list = new ArrayList();
        list.add(new BasicNameValuePair("albumId", album.albumId + ""));
        // A null response and a reply that fails to parse both yield the same fixed message below.
        String response = (new HttpUtil(adapter.mContext)).executePost(s, list);
        if(response == null)
            return "\u7F51\u7EDC\u8BBF\u95EE\u5F02\u5E38";
        JSONObject jsonobject = null;
        try
        {
            jsonobject = JSON.parseObject(response);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if(jsonobject == null)
            return "\u7F51\u7EDC\u8BBF\u95EE\u5F02\u5E38";
        // "0" marks success, otherwise the server message is shown
        if(jsonobject.getInteger("ret").intValue() == 0)
            return "0";
        return jsonobject.getString("msg");
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return deleteFavorite((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult((String)result);
    }

    @Override
    protected void onPreExecute()
    {
        // the item is removed from the list before the request runs
        if(adapter.list != null && position < adapter.list.size())
        {
            // The removal needs position below the list size; for example, with 3 items a position
            // of 3 removes nothing.
            adapter.list.remove(position);
            adapter.notifyDataSetChanged();
            if(adapter.emptyView != null)
            {
                if(adapter.list.size() == 0)
                    adapter.emptyView.setVisibility(View.VISIBLE);
                else
                    adapter.emptyView.setVisibility(View.GONE);
            }
        }
    }

    protected void showResult(String s)
    {
        // A toast appears only while the activity is alive and the result is not "0", so success
        // shows nothing.
        if(adapter.mContext != null && !((Activity)adapter.mContext).isFinishing() && !"0".equals(s))
            adapter.showToast(s);
    }
}

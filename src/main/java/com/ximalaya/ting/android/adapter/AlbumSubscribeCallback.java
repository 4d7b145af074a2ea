/*
 * Handles the server reply to an album subscribe or unsubscribe request and keeps the album model
 * and its toggle button in line with the result. A JSON reply whose ret is 0 flips
 * model.isFavorite and shows one of two fixed messages, chosen by the new state. An empty,
 * unparsable or non-zero reply, or an error callback, leaves the flag unchanged and shows a fixed
 * message. The button is only touched while adapter.mCurrentTaskId equals model.id.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class AlbumSubscribeCallback extends ApiResponseHandler
{

    /**
     * The adapter supplies the activity used for toasts and mCurrentTaskId, which is compared with
     * model.id before the toggle is changed.
     */
    final HotAlbumAdapter adapter;
    final AlbumModelNew model;
    final ToggleButton toggle;

    @Override
    public void onErrorMessage(int i, String s)
    {
        Toast.makeText(adapter.mActivity, "\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\uFF0C\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01", Toast.LENGTH_SHORT).show();
        // The toggle may already show the requested state, so setting it back to model.isFavorite
        // undoes that after a failure. The id check keeps a reused row that now shows another
        // album from being changed.
        if(adapter.mCurrentTaskId == model.id)
            toggle.setChecked(model.isFavorite);
    }

    @Override
    public void onResponseText(String s)
    {
        // Empty text gets the same message as an error callback, but the toggle is not reset on
        // this path.
        if(TextUtils.isEmpty(s))
        {
            Toast.makeText(adapter.mActivity, "\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\uFF0C\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01", Toast.LENGTH_SHORT).show();
        } else
        {
            JSONObject jsonobject = null;
            try
            {
                jsonobject = JSON.parseObject(s);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            if(jsonobject != null && jsonobject.getIntValue("ret") == 0)
            {
                // The flag is flipped rather than set, so the request is taken to have asked for
                // the opposite of the stored state.
                model.isFavorite = !model.isFavorite;
                // only touch the button if it still belongs to this album
                if(adapter.mCurrentTaskId == model.id)
                    toggle.setChecked(model.isFavorite);
                String s1;
                if(model.isFavorite)
                    s1 = "\u8BA2\u9605\u6210\u529F\uFF01";
                else
                    s1 = "\u53D6\u6D88\u8BA2\u9605\u6210\u529F\uFF01";
                Toast.makeText(adapter.mActivity, s1, Toast.LENGTH_SHORT).show();
            } else
            {
                if(adapter.mCurrentTaskId == model.id)
                    toggle.setChecked(model.isFavorite);
                Toast.makeText(adapter.mActivity, "\u4EB2\uFF0C\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01", Toast.LENGTH_SHORT).show();
            }
        }
    }

    AlbumSubscribeCallback(HotAlbumAdapter hotAlbumAdapter, AlbumModelNew albumModel, ToggleButton toggleButton)
    {
        adapter = hotAlbumAdapter;
        model = albumModel;
        toggle = toggleButton;
    }
}

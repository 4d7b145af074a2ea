/*
 * Handles the reply to a station follow or unfollow request and keeps the toggle in step with
 * model.isFollowed. A JSON reply with ret 0 flips isFollowed and shows one of two fixed messages,
 * chosen by the new state. An empty, unparsable or non-zero reply, or an error callback, shows a
 * fixed message and leaves the flag alone. onFinish then sets the toggle from the flag.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

final class StationFollowCallback extends ApiResponseHandler
{

    final Context context;
    final StationModel model;
    final ToggleButton toggle;

    @Override
    public void onErrorMessage(int i, String s)
    {
        Toast.makeText(context, "\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\u4E86\uFF0C\u64CD\u4F5C\u672A\u5B8C\u6210", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish()
    {
        // The toggle is set here from the flag rather than in onResponseText, so it shows the flip
        // only if onFinish runs after the response.
        super.onFinish();
        // the button always shows the stored follow state
        toggle.setChecked(model.isFollowed);
    }

    @Override
    public void onResponseText(String s)
    {
        if(TextUtils.isEmpty(s))
            Toast.makeText(context, "\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\u4E86\uFF0C\u64CD\u4F5C\u672A\u5B8C\u6210", Toast.LENGTH_SHORT).show();
        else
        {
            JSONObject jsonobject = null;
            try
            {
                // A parse error is dropped and handled like a failed reply through the null check
                // below.
                jsonobject = JSON.parseObject(s);
            }
            catch(Exception e)
            {
            }
            if(jsonobject == null || jsonobject.getIntValue("ret") != 0)
            {
                Toast.makeText(context, "\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\u4E86\uFF0C\u64CD\u4F5C\u672A\u5B8C\u6210", Toast.LENGTH_SHORT).show();
            } else
            {
                // The flag is flipped rather than set, so the request is taken to have asked for
                // the opposite of the stored state.
                model.isFollowed = !model.isFollowed;
                String message;
                if(model.isFollowed)
                    message = "\u5173\u6CE8\u6210\u529F\uFF01";
                else
                    message = "\u53D6\u6D88\u5173\u6CE8\u6210\u529F";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    StationFollowCallback(Context targetContext, StationModel stationModel, ToggleButton toggleButton)
    {
        context = targetContext;
        model = stationModel;
        toggle = toggleButton;
    }
}

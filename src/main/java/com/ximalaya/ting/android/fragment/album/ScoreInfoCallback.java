/*
 * Handles the reply to a score request made for the album fragment. A successful reply stores the
 * user's points and passes points, remaining times and needed points to the fragment; a server
 * error shows a toast. When the request finishes, the download button is made clickable again so
 * the user can retry.
 */
package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.util.Logger;

class ScoreInfoCallback extends ApiResponseHandler {
    final AlbumFragment fragment;

    ScoreInfoCallback(AlbumFragment albumfragment) {
        fragment = albumfragment;
    }

    @Override
    public void onResponseText(String s) {
        // Responses that arrive after the fragment is detached are dropped, so no view or toast is
        // touched on a dead fragment.
        if (fragment.isAdded()) {
            Logger.d(AlbumFragment.TAG, (new StringBuilder("\u83B7\u53D6\u79EF\u5206\u4FE1\u606F\u7B49\uFF1A")).append(s).toString());
            try {
                JSONObject jsonobject = JSONObject.parseObject(s);
                // A ret of 0 means success; any other value shows the server's own msg text
                // instead.
                if (jsonobject.getIntValue("ret") == 0) {
                    int i = jsonobject.getIntValue("userPoint");
                    fragment.mScoreManage.setScore(i);
                    int j = jsonobject.getIntValue("restTimes");
                    int k = jsonobject.getIntValue("needPoint");
                    fragment.onGetScoreFinish(i, j, k);
                } else {
                    fragment.showToast(jsonobject.getString("msg"));
                }
            } catch (Exception exception) {
                // malformed responses are ignored
            }
        }
    }

    @Override
    public void onErrorMessage(int i, String s) {
        fragment.showToast("\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\uFF0C\u65E0\u6CD5\u83B7\u53D6\u60A8\u7684\u79EF\u5206\u4FE1\u606F");
    }

    @Override
    public void onFinish() {
        if (fragment.isAdded()) {
            super.onFinish();
            fragment.downloadImg.setClickable(true);
        }
    }
}

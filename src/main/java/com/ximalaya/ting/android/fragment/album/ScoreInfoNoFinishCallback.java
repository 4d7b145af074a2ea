/*
 * Parses the same score reply as the fragment's callback, but reports into a lack-of-score dialog.
 * Success updates the stored score and records restTimes in the dialog's shareFlag, and a server
 * error or network failure shows a toast. It does not override onFinish, so no button is
 * re-enabled when the request ends.
 */
package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.util.Logger;

class ScoreInfoNoFinishCallback extends ApiResponseHandler {
    final com.ximalaya.ting.android.fragment.album.AlbumFragment.LackScoreDialog scoreState;

    ScoreInfoNoFinishCallback(com.ximalaya.ting.android.fragment.album.AlbumFragment.LackScoreDialog lackscoredialog) {
        scoreState = lackscoredialog;
    }

    @Override
    public void onResponseText(String s) {
        // Nothing is applied once the owning fragment has been detached.
        if (scoreState.fragment.isAdded()) {
            Logger.d(AlbumFragment.TAG, (new StringBuilder("\u83B7\u53D6\u79EF\u5206\u4FE1\u606F\u7B49\uFF1A")).append(s).toString());
            try {
                JSONObject jsonobject = JSONObject.parseObject(s);
                if (jsonobject.getIntValue("ret") == 0) {
                    int i = jsonobject.getIntValue("userPoint");
                    scoreState.fragment.mScoreManage.setScore(i);
                    // shareFlag takes the restTimes count; for example, it becomes 2 when the
                    // server reports two remaining times.
                    scoreState.shareFlag = jsonobject.getIntValue("restTimes");
                } else {
                    scoreState.fragment.showToast(jsonobject.getString("msg"));
                }
            } catch (Exception exception) {
                // malformed responses are ignored
            }
        }
    }

    @Override
    public void onErrorMessage(int i, String s) {
        scoreState.fragment.showToast("\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\uFF0C\u65E0\u6CD5\u83B7\u53D6\u60A8\u7684\u79EF\u5206\u4FE1\u606F");
    }
}

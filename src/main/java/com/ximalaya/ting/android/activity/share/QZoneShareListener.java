/*
 * Receives the Tencent SDK's result for a Qzone share started by QZoneShareTask and writes back
 * into that task. On success it logs an event and awards points through the task's scoreManage. On
 * error it sets the task's failure flag and message, which onShareFinished reads. A cancel does
 * nothing.
 */
package com.ximalaya.ting.android.activity.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;

import org.json.JSONObject;

class QZoneShareListener implements IUiListener {
    final QZoneShareTask shareTask;

    QZoneShareListener(QZoneShareTask doShareQQZoneContentTask) {
        this.shareTask = doShareQQZoneContentTask;
    }

    @Override
    public void onComplete(Object response) {
        Logger.d("DoShareQQZoneContentTask", "分享QQ空间后：responseObject=" + response);
        // The value stays -10 if the response is not an org.json JSONObject or has no int ret.
        // Because -10 is not 0, such replies are treated as no success.
        int ret = -10;
        try {
            ret = ((JSONObject) response).getInt("ret");
        } catch (Exception e) {
        }
        Logger.d("DoShareQQZoneContentTask", "分享QQ空间后：ret=" + ret);
        if (ret == 0) {
            // QQ空间分享成功统计
            ToolUtil.onEvent(shareTask.activity, "SHARE_QZONE_SUCCESS");
            // 添加积分
            if (shareTask.scoreManage != null) {
                shareTask.scoreManage.onShareFinishMain(3);
            }
        }
    }

    @Override
    public void onError(UiError e) {
        // These are plain fields on the task; onShareFinished reads them to decide whether to show
        // the error toast.
        shareTask.shareFailed = true;
        shareTask.errorMessage = e.errorMessage;
    }

    @Override
    public void onCancel() {
    }
}

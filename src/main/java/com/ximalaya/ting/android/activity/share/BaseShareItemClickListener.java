/*
 * Handles taps on the base share dialog's list, choosing the target by the dialog's SHARE_*
 * constants rather than by literal positions. WeChat targets start a WXShareTask and the rest
 * start a ContentLoadTask named by a target string. For Sina Weibo, Tencent Weibo and Renren,
 * dialog.mHasLogined is checked first; when it is false, the login screen opens instead of a
 * share. Events carry label "1".
 */
package com.ximalaya.ting.android.activity.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.util.ToolUtil;

class BaseShareItemClickListener implements AdapterView.OnItemClickListener {
    final BaseShareDialog dialog;

    BaseShareItemClickListener(BaseShareDialog baseShareDialog) {
        this.dialog = baseShareDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A share starts only if the tapped position equals one of these constants, so the
        // adapter's row order must match their values; an unmatched position is ignored.
        switch (position) {
            case BaseShareDialog.SHARE_WEIXING_GROUP:
                // 微信朋友圈
                dialog.new WXShareTask().myexec(1);
                ToolUtil.onEvent(dialog.mActivity, "Share_weixinpengyou", "1");
                break;
            case BaseShareDialog.SHARE_QQ_ZONE:
                // qq空间
                dialog.new ContentLoadTask().myexec("qzone");
                ToolUtil.onEvent(dialog.mActivity, "Share_Qzone", "1");
                break;
            case BaseShareDialog.SHARE_SINA_WEIBO:
                //新浪微博
                ToolUtil.onEvent(dialog.mActivity, "Share_weibo", "1");
                if (dialog.mHasLogined) {
                    dialog.new ContentLoadTask().myexec("tSina");
                } else {
                    startLoginActivity();
                }
                break;
            case BaseShareDialog.SHARE_TENCENT_WEIBO:
                // qq微博
                if (dialog.mHasLogined) {
                    dialog.new ContentLoadTask().myexec("tQQ");
                } else {
                    startLoginActivity();
                }
                ToolUtil.onEvent(dialog.mActivity, "Share_qqweibo", "1");
                break;
            case BaseShareDialog.SHARE_WEIXING_FRIEND:
                // 微信分享
                dialog.new WXShareTask().myexec(0);
                ToolUtil.onEvent(dialog.mActivity, "Share_weixin", "1");
                break;
            case BaseShareDialog.SHARE_QQ_FRIEND:
                // qq好友
                dialog.new ContentLoadTask().myexec("qq");
                ToolUtil.onEvent(dialog.mActivity, "Share_qq", "1");
                break;
            case BaseShareDialog.SHARE_RENREN:
                // 人人网
                if (dialog.mHasLogined) {
                    dialog.new ContentLoadTask().myexec("renren");
                } else {
                    startLoginActivity();
                }
                ToolUtil.onEvent(dialog.mActivity, "Share_Renn", "1");
                break;
            // Text message sharing is the one target here that logs no analytics event.
            case BaseShareDialog.SHARE_DUANXIN:
                //短信
                dialog.new ContentLoadTask().myexec("message");
                break;
        }
    }

    /**
     * Opens LoginActivity from the dialog's activity. FLAG_ACTIVITY_SINGLE_TOP reuses a
     * LoginActivity that is already on top of the task instead of stacking a second copy.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(dialog.mActivity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        dialog.mActivity.startActivity(intent);
    }
}

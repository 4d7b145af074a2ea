/*
 * Dispatches by literal list position, so positions 0 to 7 must follow the adapter's row order.
 * Positions 0 and 1 pass 0 or 1 to WXShareTask, and 2 to 7 pass qq, qzone, tSina, tQQ, renren or
 * message to ContentLoadTask. Unlike BaseShareItemClickListener, no login check guards the Weibo
 * or Renren targets.
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Maps positions in the player's share list (a dialog nothing opens) to share targets. Events
 * carry label "1".
 */
class PlayShareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Outer instance for the inner tasks, and the source of the activity used for events.
     */
    final BaseShareDialog dialog;

    PlayShareItemClickListener(BaseShareDialog playShareDiaolog) {
        this.dialog = playShareDiaolog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // 微信分享
                dialog.new WXShareTask().myexec(0);
                ToolUtil.onEvent(dialog.mActivity, "Share_weixin", "1");
                break;
            case 1:
                // 微信朋友圈
                dialog.new WXShareTask().myexec(1);
                ToolUtil.onEvent(dialog.mActivity, "Share_weixinpengyou", "1");
                break;
            case 2:
                // qq好友
                dialog.new ContentLoadTask().myexec("qq");
                ToolUtil.onEvent(dialog.mActivity, "Share_qq", "1");
                break;
            case 3:
                // qq空间
                dialog.new ContentLoadTask().myexec("qzone");
                ToolUtil.onEvent(dialog.mActivity, "Share_Qzone", "1");
                break;
            case 4:
                // 新浪微博
                dialog.new ContentLoadTask().myexec("tSina");
                ToolUtil.onEvent(dialog.mActivity, "Share_weibo", "1");
                break;
            case 5:
                // qq微博
                dialog.new ContentLoadTask().myexec("tQQ");
                ToolUtil.onEvent(dialog.mActivity, "Share_qqweibo", "1");
                break;
            case 6:
                // 人人网
                dialog.new ContentLoadTask().myexec("renren");
                ToolUtil.onEvent(dialog.mActivity, "Share_Renn", "1");
                break;
            // Text messages are the only position here without an analytics event.
            case 7:
                //短信
                dialog.new ContentLoadTask().myexec("message");
                break;
        }
    }
}

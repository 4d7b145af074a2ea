/*
 * Routes taps on the album share list to share tasks on the owning dialog, and logs an analytics
 * event for each choice. Positions 0 and 1 start a WXShareTask with index 0 or 1. Positions 2 to 7
 * start a ContentLoadTask named by a target string. Any other position does nothing. Every event
 * here carries label "2", while the other share list listeners in this package use "1".
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ToolUtil;

class AlbumShareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * This is the owning dialog. It supplies mActivity for the events and is the outer instance
     * for each inner task created with dialog.new.
     */
    final BaseShareDialog dialog;

    AlbumShareItemClickListener(BaseShareDialog albumShareDiaolog) {
        this.dialog = albumShareDiaolog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // This is the only case that logs its event before starting the task; every other
                // case starts the task first and logs after.
                ToolUtil.onEvent(dialog.mActivity, "Share_weixin", "2");
                // 微信分享
                dialog.new WXShareTask().myexec(0);
                break;
            case 1:
                // 微信朋友圈
                dialog.new WXShareTask().myexec(1);
                ToolUtil.onEvent(dialog.mActivity, "Share_weixinpengyou", "2");
                break;
            case 2:
                // qq好友
                dialog.new ContentLoadTask().myexec("qq");
                ToolUtil.onEvent(dialog.mActivity, "Share_qq", "2");
                break;
            case 3:
                // qq空间
                dialog.new ContentLoadTask().myexec("qzone");
                ToolUtil.onEvent(dialog.mActivity, "Share_Qzone", "2");
                break;
            case 4:
                // 新浪微博
                dialog.new ContentLoadTask().myexec("tSina");
                ToolUtil.onEvent(dialog.mActivity, "Share_weibo", "2");
                break;
            case 5:
                // qq微博
                dialog.new ContentLoadTask().myexec("tQQ");
                ToolUtil.onEvent(dialog.mActivity, "Share_qqweibo", "2");
                break;
            case 6:
                // 人人网
                dialog.new ContentLoadTask().myexec("renren");
                ToolUtil.onEvent(dialog.mActivity, "Share_Renn", "2");
                break;
            case 7:
                //短信
                dialog.new ContentLoadTask().myexec("message");
                ToolUtil.onEvent(dialog.mActivity, "Share_message", "2");
                break;
        }
    }
}

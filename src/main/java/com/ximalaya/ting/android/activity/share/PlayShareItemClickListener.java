package com.ximalaya.ting.android.activity.share;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Maps positions in PlayShareDiaolog to share targets, so this order must match its items. Events
 * carry label "1" and use mContext.
 */
class PlayShareItemClickListener implements AdapterView.OnItemClickListener {
    final PlayShareDiaolog dialog;

    PlayShareItemClickListener(PlayShareDiaolog playShareDiaolog) {
        this.dialog = playShareDiaolog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            // Positions 0 and 1 pass 0 and 1 to WxShareTask, matching its chat/timeline
            // convention.
            case 0:
                // 微信分享
                dialog.new WxShareTask().myexec(0);
                ToolUtil.onEvent(dialog.mContext, "Share_weixin", "1");
                break;
            case 1:
                // 微信朋友圈
                dialog.new WxShareTask().myexec(1);
                ToolUtil.onEvent(dialog.mContext, "Share_weixinpengyou", "1");
                break;
            case 2:
                // qq好友
                dialog.new ThirdPartyShareTask().myexec("qq");
                ToolUtil.onEvent(dialog.mContext, "Share_qq", "1");
                break;
            case 3:
                // qq空间
                dialog.new ThirdPartyShareTask().myexec("qzone");
                ToolUtil.onEvent(dialog.mContext, "Share_Qzone", "1");
                break;
            case 4:
                // 新浪微博
                dialog.new ThirdPartyShareTask().myexec("tSina");
                ToolUtil.onEvent(dialog.mContext, "Share_weibo", "1");
                break;
            case 5:
                // qq微博
                dialog.new ThirdPartyShareTask().myexec("tQQ");
                ToolUtil.onEvent(dialog.mContext, "Share_qqweibo", "1");
                break;
            case 6:
                // 人人网
                dialog.new ThirdPartyShareTask().myexec("renren");
                ToolUtil.onEvent(dialog.mContext, "Share_Renn", "1");
                break;
            // Positions 2 to 7 go through ThirdPartyShareTask by platform name. Only SMS logs no
            // event.
            case 7:
                //短信
                dialog.new ThirdPartyShareTask().myexec("message");
                break;
        }
    }
}

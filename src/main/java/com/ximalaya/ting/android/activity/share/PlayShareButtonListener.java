/*
 * Handles the send button of PlayShareActivity and picks a share path from
 * activity.thirdpartyNames. For Sina Weibo, Tencent Weibo and Renren, it runs
 * BoundAccountShareTask when the matching isBind flag is 1 and otherwise starts that platform's
 * binding flow. For Qzone it runs QZoneShareTask with the edited text and finishes the activity
 * right away. Any other name does nothing.
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;

class PlayShareButtonListener implements View.OnClickListener {
    final PlayShareActivity activity;

    PlayShareButtonListener(PlayShareActivity playShareActivity) {
        this.activity = playShareActivity;
    }

    @Override
    public void onClick(View v) {
        // Calling equals on the constant means a null thirdpartyNames does not throw; it simply
        // matches no branch.
        if ("tSina".equals(activity.thirdpartyNames)) {
            if (activity.isBindSina == 1) {
                activity.new BoundAccountShareTask().myexec();
            } else {
                activity.bindSina();
            }
        } else if ("tQQ".equals(activity.thirdpartyNames)) {
            if (activity.isBindQQ == 1) {
                activity.new BoundAccountShareTask().myexec();
            } else {
                activity.bindQQ();
            }
        } else if ("qzone".equals(activity.thirdpartyNames)) {
            QZoneShareTask shareTask = new QZoneShareTask(activity, activity.contentModel, activity.et.getEditableText().toString());
            shareTask.myexec();
            activity.finish();
        } else if ("renren".equals(activity.thirdpartyNames)) {
            if (activity.isBindRenn == 1) {
                activity.new BoundAccountShareTask().myexec();
            } else {
                activity.bindRenren();
            }
        }
    }
}

/*
 * Positive-button handler of the mobile-data warning dialog. It replays the request stored in the
 * task's MobileDataConfirmListener by passing its list type, track id, album id, position and
 * flags to doPlayAndStatistics.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class ContinuePlayListener implements DialogInterface.OnClickListener {

    /* package */final MobileDataConfirmTask task;

    ContinuePlayListener(final MobileDataConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.confirmListener.service
                .doPlayAndStatistics(task.confirmListener.listType, task.confirmListener.trackId,
                        task.confirmListener.albumId, task.confirmListener.position,
                        task.confirmListener.flags);
    }

}

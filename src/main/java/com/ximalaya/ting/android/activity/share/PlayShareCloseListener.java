/*
 * Close button handler that finishes PlayShareActivity without sharing.
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;

class PlayShareCloseListener implements View.OnClickListener {
    final PlayShareActivity activity;

    PlayShareCloseListener(PlayShareActivity playShareActivity) {
        this.activity = playShareActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

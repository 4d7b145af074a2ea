/*
 * Dialog button handler that, when confirmed, passes the stored id, the wanted follow state and
 * the toggle button to the fragment's setFollowRequest. All three values are captured when the
 * listener is built, so the request uses what the dialog was opened for.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;
import android.widget.ToggleButton;

class FollowConfirmListener implements DialogInterface.OnClickListener {
    final PlayerFragment fragment;
    final long followId;
    final boolean follow;
    final ToggleButton toggle;
    FollowConfirmListener(PlayerFragment playerFragment, long l, boolean flag, ToggleButton togglebutton) {
        this.fragment = playerFragment;
        this.followId = l;
        this.follow = flag;
        this.toggle = togglebutton;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.setFollowRequest(followId, follow, toggle);
    }
}

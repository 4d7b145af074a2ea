/*
 * Confirm button of the like dialog. It dismisses the dialog, then creates a new LikeTask on the
 * fragment and stores it in mLikeTask before running it.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.SoundInfo;

class LikeConfirmListener implements DialogInterface.OnClickListener {

    final PlayerFragment fragment;
    final SoundInfo info;
    final boolean likeFlag;

    LikeConfirmListener(PlayerFragment playerfragment, SoundInfo soundinfo, boolean flag) {
        fragment = playerfragment;
        info = soundinfo;
        likeFlag = flag;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // A null dialog skips both the dismiss and the request.
        if (dialoginterface != null) {
            dialoginterface.dismiss();
            fragment.mLikeTask = fragment.new LikeTask();
            // The arguments are, in order: the track id, a constant true, the sound's current
            // is_favorited and the requested like flag.
            fragment.mLikeTask.myexec(new Object[] { info.trackId, Boolean.valueOf(true), Boolean.valueOf(info.is_favorited), Boolean.valueOf(likeFlag) });
        }
    }
}

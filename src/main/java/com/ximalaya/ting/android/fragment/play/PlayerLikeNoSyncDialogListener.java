/*
 * Handles the "no sync" button of the first-like dialog. It cancels the dialog and starts a new
 * LikeTask for the current sound with sync set to false, the sound's favorited state and the
 * first-like flag captured when the dialog was built.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

class PlayerLikeNoSyncDialogListener implements DialogInterface.OnClickListener {
	final PlayerLikeClickListener owner;
	final boolean firstLike;

	PlayerLikeNoSyncDialogListener(PlayerLikeClickListener owner, boolean firstLike) {
		this.owner = owner;
		this.firstLike = firstLike;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.fragment.mLikeTask = owner.fragment.new LikeTask();
		owner.fragment.mLikeTask.myexec(owner.fragment.mSoundInfo.trackId,
				false,
				owner.fragment.mSoundInfo.is_favorited, firstLike);
	}
}

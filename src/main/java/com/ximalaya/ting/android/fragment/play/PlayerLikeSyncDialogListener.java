/*
 * Handles the sync button of the first-like dialog. It dismisses the dialog and starts a new
 * LikeTask for the current sound with sync set to true, its favorited state and the captured
 * first-like flag. Nothing runs when the dialog is null.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

class PlayerLikeSyncDialogListener implements DialogInterface.OnClickListener {
	final PlayerLikeClickListener owner;
	final boolean firstLike;

	PlayerLikeSyncDialogListener(PlayerLikeClickListener owner, boolean firstLike) {
		this.owner = owner;
		this.firstLike = firstLike;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			owner.fragment.mLikeTask = owner.fragment.new LikeTask();
			owner.fragment.mLikeTask.myexec(owner.fragment.mSoundInfo.trackId,
					true,
					owner.fragment.mSoundInfo.is_favorited, firstLike);
		}

	}
}

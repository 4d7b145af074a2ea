/*
 * Cancel button of the like dialog. It sets the like button's top icon back to match the sound's
 * current is_favorited state, then cancels the dialog.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

import com.ximalaya.ting.android.R;

class LikeCancelListener implements DialogInterface.OnClickListener
{

	final PlayerFragment fragment;

	LikeCancelListener(PlayerFragment playerFragment)
	{
		fragment = playerFragment;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if(fragment.mSoundInfo.is_favorited)
			fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
		else
			fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
		
		dialoginterface.cancel();
	}
}

/*
 * Logs a share event, then opens the share dialog for the current sound, or shows a toast when no
 * sound info is loaded. The event is logged even when no dialog can be shown.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.util.ToolUtil;

class PlayerShareClickListener implements View.OnClickListener {

	final PlayerFragment fragment;

	PlayerShareClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}
	public void onClick(View v) {
		ToolUtil.onEvent(
				fragment.mContext,"Nowplaying_Share");
		if (fragment.mSoundInfo != null) {
			BaseShareDialog mShareDialog = new BaseShareDialog(
					fragment.getActivity(), fragment.mSoundInfo);
			mShareDialog.show();
		} else {
			fragment.showToast("亲，没有声音信息哦~");
		}
	}
}

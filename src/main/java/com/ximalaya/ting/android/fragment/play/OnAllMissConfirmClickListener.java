/*
 * Hides the tapped view first, then runs the PlayerShareClickListener click with that same view.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * 点赞后的分享提示: 点它就收起提示并打开分享.
 */
class OnAllMissConfirmClickListener extends PlayerShareClickListener {

	OnAllMissConfirmClickListener(PlayerFragment fragment) {
		super(fragment);
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		super.onClick(v);
	}
}

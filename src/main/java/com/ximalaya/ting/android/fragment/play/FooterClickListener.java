/*
 * Loads the next page only when moreDataAvailable() reports more and no load is in progress;
 * otherwise the tap does nothing.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * 评论列表底部的"点击载入更多"或"点击重新载入".
 */
class FooterClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	FooterClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.moreDataAvailable() && !fragment.mIsLoading)
			fragment.updateSoundCommentsData();
	}
}

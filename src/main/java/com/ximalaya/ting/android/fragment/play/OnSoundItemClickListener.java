/*
 * Scrolls so the first item after the header views sits at the top edge; that item is comment 0 in
 * mComments.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * 赞过的人一栏的"更多": 滚到评论列表.
 */
class OnSoundItemClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	OnSoundItemClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mListView.setSelectionFromTop(fragment.mListView.getHeaderViewsCount(), 0);
	}
}

/*
 * Only sets the selected state and never clears it, so the title stays selected afterward.
 */
package com.ximalaya.ting.android.fragment.play;

/**
 * 选中标题, 让过长的标题滚动.
 */
class TitleSelectRunnable implements Runnable {
	final PlayerFragment fragment;

	TitleSelectRunnable(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mSoundTitle.setSelected(true);
	}
}

/*
 * Shares the mForbidProgressUpdate flag with the fragment. The flag is set while the thumb is held
 * and cleared on release, just before the seek.
 */
package com.ximalaya.ting.android.fragment.play;

import android.widget.SeekBar;

import com.ximalaya.ting.android.service.play.TingMediaPlayer;

/**
 * 进度条: 拖动时停止按播放进度更新, 并显示拖到的时间; 放手时跳到那里.
 */
class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerFragment fragment;

	PlayerSeekBarListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for user drags and programmatic updates alike, because fromUser is not checked.
		fragment.updateMoveTime(progress, seekBar.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		fragment.mForbidProgressUpdate = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		fragment.mForbidProgressUpdate = false;
		// The bar's progress value is passed unchanged to seekTo.
		TingMediaPlayer.getTingMediaPlayer(fragment.mAppContext).seekTo(seekBar.getProgress());
	}
}

/*
 * Advances the mode index stored in SharedPreferences, has the fragment redraw its mode button,
 * then toasts the new mode's name.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

/**
 * 播放模式按钮: 顺序 → 单曲 → 随机 → 循环 → 顺序, 存在 "play_mode" 中.
 */
class PlayModeClickListener implements View.OnClickListener {
	/**
	 * Toast names, indexed by the stored mode number.
	 */
	private static final String[] MODES = { "顺序", "单曲", "随机", "循环" };
	final PlayerFragment fragment;

	PlayModeClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(fragment.mAppContext);
		// Wraps around by the number of names; e.g. a stored 3 gives (3+1)%4 = 0. A missing value
		// reads as 0, so the first tap stores 1.
		int mode = (preferences.getInt("play_mode", 0) + 1) % MODES.length;
		preferences.saveInt("play_mode", mode);
		fragment.updateModeView();
		fragment.showToast(fragment.getString(R.string.str_play_mode_toast, MODES[mode]));
	}
}

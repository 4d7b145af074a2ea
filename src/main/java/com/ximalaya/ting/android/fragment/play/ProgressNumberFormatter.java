/*
 * Builds the seek bar's label from the bar's own progress and max values.
 */
package com.ximalaya.ting.android.fragment.play;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.seekbar.MySeekBar;

/**
 * 进度条上的"已播/总长", 进度和总长都以毫秒计.
 */
class ProgressNumberFormatter implements MySeekBar.ProgressNumberFormat {
	final PlayerFragment fragment;

	ProgressNumberFormatter(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public String format(int progress, int max) {
		// Divides by 1000.0 to get seconds for ToolUtil.toTime; e.g. progress 65000 and max 180000
		// give toTime(65.0) and toTime(180.0).
		return ToolUtil.toTime(progress / 1000.0) + "/" + ToolUtil.toTime(max / 1000.0);
	}
}

/*
 * The fragment's status alone picks the action, so the button's meaning changes as the fragment's
 * status moves on.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * The one record button, by status: start, stop, preview, and pause or go on with the preview.
 */
class RecordButtonClickListener implements View.OnClickListener {
	final NewRecordingFragmentByOld fragment;

	RecordButtonClickListener(NewRecordingFragmentByOld fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Status values outside 0 to 3 do nothing.
		switch (fragment.status) {
		case 0:
			fragment.startRecord();
			break;
		case 1:
			fragment.endRecording();
			break;
		case 2:
			fragment.playRecording();
			break;
		case 3:
			// In status 3 the bound service's playing state decides: playing pauses, paused
			// starts, and the icon changes to match.
			if (fragment.mBoundService.isPlaying()) {
				fragment.mBoundService.pause();
				fragment.recodingButton.setImageResource(R.drawable.recoding_end_btn_selector);
			} else {
				fragment.mBoundService.start();
				fragment.recodingButton.setImageResource(R.drawable.recoding_play_btn_selector);
			}
			break;
		}
	}
}

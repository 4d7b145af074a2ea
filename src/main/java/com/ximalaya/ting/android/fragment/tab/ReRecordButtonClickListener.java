/*
 * Forwards a tap on the re-record button to the recording fragment's reRecording.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

class ReRecordButtonClickListener implements View.OnClickListener {
	final NewRecordingFragmentByOld fragment;

	ReRecordButtonClickListener(NewRecordingFragmentByOld fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reRecording();
	}
}

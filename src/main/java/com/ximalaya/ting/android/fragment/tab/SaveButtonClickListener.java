/*
 * Forwards a tap on the save button to the recording fragment's saveRecoding.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

class SaveButtonClickListener implements View.OnClickListener {
	final NewRecordingFragmentByOld fragment;

	SaveButtonClickListener(NewRecordingFragmentByOld fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.saveRecoding();
	}
}

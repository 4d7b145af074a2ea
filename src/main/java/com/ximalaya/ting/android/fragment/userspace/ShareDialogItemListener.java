/*
 * Handles a choice in MyScoreFragment's share dialog: position 0 calls sendWXShare(false) and
 * position 1 calls sendWXShare(true).
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

/**
 * The share choices: 0 a WeChat friend, 1 WeChat moments, then cancel.
 */
class ShareDialogItemListener implements AdapterView.OnItemClickListener {
	final MyScoreFragment fragment;

	ShareDialogItemListener(MyScoreFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes for every choice, so the cancel row or any other position only closes
		// it.
		fragment.mPlayMoreDiaolog.dismiss();
		if (position == 0) {
			fragment.sendWXShare(false);
		} else if (position == 1) {
			fragment.sendWXShare(true);
		}
	}
}

/*
 * Click handler for a row of MyScoreFragment.ScoreTaskAdapter; it reaches the fragment through the
 * adapter's fragment field, and ShareDialogItemListener handles the dialog that opens.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

/**
 * A tap on the score task opens the choice of where to share.
 */
class ScoreItemClickListener implements View.OnClickListener {
	final MyScoreFragment.ScoreTaskAdapter adapter;

	ScoreItemClickListener(MyScoreFragment.ScoreTaskAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		adapter.fragment.openShareDialog();
	}
}

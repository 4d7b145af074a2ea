/*
 * Sets RESULT_CANCELED and finishes RecordingSaveActivity, so no result data goes back from this
 * path.
 */
package com.ximalaya.ting.android.activity.recording;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back on the tag screen: the same as the back key there.
 */
class BackClickListener implements View.OnClickListener {
	final RecordingSaveActivity activity;

	BackClickListener(RecordingSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}

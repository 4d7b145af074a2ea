/*
 * Runs WelcomeActivity.judgeLogin on the task's worker thread and returns its Boolean;
 * doInBackground is the only method overridden here.
 */
package com.ximalaya.ting.android.activity.login;

import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Restores the saved login in the background at start.
 */
class ShareBackClickListener extends MyAsyncTask<Void, Void, Boolean> {
	final WelcomeActivity activity;

	ShareBackClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.judgeLogin();
	}
}

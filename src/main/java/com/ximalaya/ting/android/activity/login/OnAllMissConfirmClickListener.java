/*
 * A Runnable, not a click listener: whenever it runs, it calls
 * WelcomeActivity.gotoMainTabActivity2 and does nothing else.
 */
package com.ximalaya.ting.android.activity.login;

/**
 * Opens the main screen once the loading ad has been shown long enough.
 */
class OnAllMissConfirmClickListener implements Runnable {
	final WelcomeActivity activity;

	OnAllMissConfirmClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.gotoMainTabActivity2();
	}
}

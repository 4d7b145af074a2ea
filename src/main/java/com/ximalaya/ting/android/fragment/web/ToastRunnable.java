/*
 * Shows a toast with text supplied by page script through the owning fragment's showToast, on the
 * UI thread where notificationToast posts it.
 */
package com.ximalaya.ting.android.fragment.web;

import com.ximalaya.ting.android.fragment.web.WebFragment.JSInterface;

class ToastRunnable implements Runnable {
	final JSInterface jsInterface;
	final String message;

	ToastRunnable(JSInterface jsInterface, String message) {
		super();
		this.jsInterface = jsInterface;
		this.message = message;
	}

	@Override
	public void run() {
		jsInterface.webFragment.showToast(message);
	}
}

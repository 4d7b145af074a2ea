/*
 * Shows a short toast of a message, using the given UploadThread's context; setMessage returns
 * this so it can be built and passed to runOnUiThread in one expression.
 */
package com.ximalaya.ting.android.model.upload;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	String message;
	final UploadThread uploadThread;

	ToastRunnable(UploadThread uploadThread) {
		this.uploadThread = uploadThread;
	}

	public Runnable setMessage(String message) {
		this.message = message;
		return this;
	}

	@Override
	public void run() {
		Toast.makeText(uploadThread.myContext, message, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Shows the message as a long toast; post it to a Looper thread such as the main thread.
 */
package com.ximalaya.ting.android.service;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final DownloadService service;
	final String message;

	ShowToastTask(DownloadService service, String message) {
		this.service = service;
		this.message = message;
	}

	public void run() {
		Toast.makeText(service.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}

/*
 * Receives recorder errors registered in initRecording; its empty body takes no action on them.
 */
package com.ximalaya.ting.android.service;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final LocalRecorderService service;

	RecorderErrorListener(LocalRecorderService service) {
		this.service = service;
	}

	public void onError(MediaRecorder mr, int what, int extra) {

	}
}

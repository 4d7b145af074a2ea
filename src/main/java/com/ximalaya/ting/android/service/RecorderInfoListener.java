/*
 * Receives recorder info events registered in initRecording; its empty body takes no action on
 * them.
 */
package com.ximalaya.ting.android.service;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener{
	final LocalRecorderService service;

	RecorderInfoListener(LocalRecorderService service) {
		this.service = service;
	}
	public void onInfo(MediaRecorder mr, int what, int extra) {
	}
}

/*
 * Runs on the handler's thread and, for a message whose what is 1, copies the activity's pstr into
 * soundsInfo.tags; it ignores every other message.
 */
package com.ximalaya.ting.android.activity.recording;

import android.os.Handler;
import android.os.Message;

class RecordingSaveHandler extends Handler {
	final RecordingSaveActivity activity;

	RecordingSaveHandler(RecordingSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.soundsInfo.tags = activity.pstr;
			break;
		default:
			break;
		}
	}
}

package com.ximalaya.ting.android.activity.recording;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.util.Session;

/**
 * Joins the chosen tags with commas into pstr, has the handler put them on the recording, and
 * opens the upload screen with the recording in Session under "uploadSoundInfo".
 */
class NextClickListener implements View.OnClickListener {
	final RecordingSaveActivity activity;

	NextClickListener(RecordingSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuilder tags = new StringBuilder();
		for (int i = 0; i < activity.lltag.getChildCount(); i++) {
			if (tags.length() > 0) {
				tags.append(",");
			}
			tags.append(((TextView) activity.lltag.getChildAt(i)).getText().toString().trim());
		}
		activity.pstr = tags.toString();
		activity.myHandler.sendEmptyMessage(1);
		Session.getSession().put("uploadSoundInfo", activity.soundsInfo);
		Intent intent = new Intent(activity, RecordingUpLoadActivity.class);
		if (activity.mActivityId >= 0) {
			intent.putExtra("activity_id", activity.mActivityId);
		}
		activity.startActivityForResult(intent, 0);
	}
}

/*
 * Handles the confirm button for deleting a recording. The playlist manager is told about the
 * sound first, and DeleteSoundTask is started only when the adapter's mInfoModel is set.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ModelHelper;

class DeleteSoundListener implements DialogInterface.OnClickListener {
	final MySpaceNewAdapter adapter;
	final int position;

	DeleteSoundListener(MySpaceNewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RecordingModel recording = adapter.list.get(position);
		// Runs before the mInfoModel check, so the playlist is notified even when no delete task
		// starts.
		PlayListControl.getPlayListManager().doBeforeDelete(ModelHelper.toSoundInfo(recording));
		if (adapter.mInfoModel != null) {
			// The task gets the track id and position as strings: trackId 123 at position 4
			// becomes {"123", "4"}.
			adapter.new DeleteSoundTask().myexec(new String[] {
					recording.trackId + "", position + "" });
		}
	}
}

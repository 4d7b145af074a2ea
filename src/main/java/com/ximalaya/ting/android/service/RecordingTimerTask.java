/*
 * Runs every 200 ms on the service's Timer thread and does nothing unless recording or playing
 * with a listener set. Recording pushes amplitude and whole elapsed seconds; playback pushes
 * percent progress.
 */
package com.ximalaya.ting.android.service;

import java.util.TimerTask;

class RecordingTimerTask extends TimerTask {
	final LocalRecorderService service;

	RecordingTimerTask(LocalRecorderService service) {
		this.service = service;
	}

	public void run() {
		if ((LocalRecorderService.status == 1 || LocalRecorderService.status == 2) && service.onRecordingListener != null) {
			service.mtime++;
			if (LocalRecorderService.status == 1) {//录音状态
				service.onRecordingListener.updateAmplitude();
				if (service.startTime != -1) {
					long duration = (System.currentTimeMillis() - service.startTime) / 1000;// 获取录音时间
					service.onRecordingListener.updateRecordTime((int) duration);
				}

			} else if (LocalRecorderService.status == 2) {
				service.onRecordingListener.updatePlayProgress(service.getPosition());
				// Every fifth tick, about once a second, also reports the playback position in
				// whole seconds.
				if (service.mtime % 5 == 0 && service.mMediaPlayer != null && service.mMediaPlayer.isPlaying()) {
					service.onRecordingListener.startPlayRecordSound(service.mMediaPlayer.getCurrentPosition() / 1000);
				}

			}
		}
	}
}

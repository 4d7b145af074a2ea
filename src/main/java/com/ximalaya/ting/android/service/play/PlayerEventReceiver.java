/*
 * Keeps the shared SoundListenRecord in step with player broadcasts. Play time collects in
 * record.time as whole seconds between lastTime stamps, and a lastTime of 0 means paused. On a
 * sound change, the finished track's position, ids, time and duration are copied in, uploaded and
 * saved to history before the counter restarts. On start, the current track is saved with position
 * 0 and uploaded only if an upload is still owed.
 */
package com.ximalaya.ting.android.service.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerEventReceiver extends BroadcastReceiver {

	final SoundListenRecord record;

	PlayerEventReceiver(final SoundListenRecord record) {
		this.record = record;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String intentAction = intent.getAction();
		if (intentAction.equals("ximalaya.action.player.CHANGE_SOUND")) {
			if (record.lastTime != 0) {
				// Integer division drops the fraction of each span; for example, 2.9 s of play
				// adds 2.
				record.time += (System.currentTimeMillis() - record.lastTime) / 1000;
			}

			record.listenedPosistion = intent.getIntExtra("position1", 0);
			record.lastTrackId = intent.getLongExtra("trackId1", 0);
			record.currentTrackId = intent.getLongExtra("trackId2", 0);
			record.listenedTime = record.time;
			record.duration = intent.getIntExtra("duration1", 0);
			record.soundListenAction();// 开始听过请求
			// Saved with the duration from the broadcast; a duration of 0 makes saveHistory read
			// the position from the live service instead.
			record.saveHistory(record.lastTrackId, record.listenedPosistion, record.duration);// 切换节目时也保存历史记录
			// The counter restarts for the new track, which is counted as playing from this
			// moment.
			record.time = 0;
			record.lastTime = System.currentTimeMillis();
		} else if (intentAction.equals("ximalaya.action.player.START")) {
			record.lastTime = System.currentTimeMillis();
			// Without a current sound only lastTime is updated, so time still accumulates until
			// the next change or pause.
			if (PlayListControl.getPlayListManager().getCurSound() != null) {
				record.currentTrackId = PlayListControl.getPlayListManager().getCurSound().trackId;
				record.listenedTime = 0;
				record.saveHistory(record.currentTrackId, record.listenedTime, 0);// 开始播放时保存记录，时间为0
				if (record.shallSent) {// 尚未上传时上报
					record.soundListenAction();
				}
			}

		} else if (intentAction.equals("ximalaya.action.player.PAUSE")) {
			// Adds the span unless already paused, and setting lastTime to 0 marks the player as paused.
			if (record.lastTime != 0)
				record.time += (System.currentTimeMillis() - record.lastTime) / 1000;
			record.lastTime = 0;
		}

	}

}

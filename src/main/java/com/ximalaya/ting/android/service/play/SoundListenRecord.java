/*
 * Singleton tracker of how long and how far each track was listened to. On creation it registers a
 * PlayerEventReceiver, which fills the package-visible fields from player broadcasts.
 * soundListenAction hands the record to a ListenRecordUploader thread, and saveHistory writes
 * position and duration through HistoryManage. onDestory flushes the current track and clears the
 * singleton, so the next getSoundListenRecord call builds and registers a new instance.
 */
package com.ximalaya.ting.android.service.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.HistoryManage;

import java.util.List;

public class SoundListenRecord {

	/**
	 * volatile together with INSTANCE_LOCK gives double-checked lazy creation, so concurrent first
	 * callers share one instance.
	 */
	private static volatile SoundListenRecord soundListenRecordManager = null;
	private static final Object INSTANCE_LOCK = new Object();

	long lastTrackId = 0;
	long currentTrackId = 0;
	/**
	 * Seconds of play for the track being reported, copied from time just before each upload.
	 */
	float listenedTime = 0;
	float listenedPosistion = 0;
	int duration = 0;
	Context appContext = null;
	String lastRk;
	/**
	 * Start of the current playing span in milliseconds, where 0 means paused. It begins at
	 * creation, so time counts from then until the first broadcast.
	 */
	long lastTime = System.currentTimeMillis();
	/**
	 * Whole seconds collected over all play spans of the current track.
	 */
	long time = 0;
	boolean shallSent = true;// 有没有上传
	private boolean isreReiste=false;

	/**
	 * Only the first caller's context is stored, and it is used for registration, HTTP and history
	 * until onDestory clears the instance.
	 */
	public static final SoundListenRecord getSoundListenRecord(final Context context) {
		if (soundListenRecordManager == null) {
			synchronized (INSTANCE_LOCK) {
				if (soundListenRecordManager == null) {
					soundListenRecordManager = new SoundListenRecord(context);
				}
			}
		}
		return soundListenRecordManager;

	}

	private SoundListenRecord(Context context) {
		super();
		appContext = context;
		// Registering in the constructor makes the receiver live as soon as the instance exists.
		registerReceivers();

		shallSent = true;// 启动的情况也是要上传的
	}

	/** 听过上传 */
	final void soundListenAction() {
		// 听过记录上报：
		// 判断如果切换之前的声音listenedTime >1

		if (!shallSent && listenedTime < 1) {
			// 切换听过的不超过1秒不记录
			return;
		}
		// Cleared before the thread starts, so a repeated call with under a second of play is
		// skipped.
		shallSent = false;
		final List<SoundInfo> soundlist = PlayListControl.getPlayListManager().playlist;
		// An upload runs only while the manager holds a play list, even an empty one.
		if (soundlist != null) {
			final ListenRecordUploader uploader = new ListenRecordUploader(this);
			uploader.start();

		}
	}

	/** 监听节目切换、开始播放和暂停的广播 */
	protected BroadcastReceiver mPlayerEvtReceiver=new PlayerEventReceiver(this);

	// 注册接收广播
	private void registerReceivers() {
		if (appContext != null) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction("ximalaya.action.player.CHANGE_SOUND");
			filter.addAction("ximalaya.action.player.START");
			filter.addAction("ximalaya.action.player.PAUSE");
			appContext.registerReceiver(mPlayerEvtReceiver, filter);
			// The flag lets removeReceivers unregister at most once, since unregistering a
			// receiver that is not registered throws IllegalArgumentException.
			isreReiste=true;
		}
	}

	/** 解除广播 */
	public void removeReceivers() {

		if (appContext != null&&isreReiste) {
			appContext.unregisterReceiver(mPlayerEvtReceiver);
			isreReiste=false;
		}

	}

	/** 退出听过回调 */
	public void onDestory() {
		// Set first so that soundListenAction below uploads however short the final span was.
		shallSent = true;// 退出播放
		if (lastTime != 0) {
			time += (System.currentTimeMillis() - lastTime) / 1000;
		}
		listenedTime = time;
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService != null) {
			// Values from the live service take priority; without a service, the last values from
			// broadcasts are kept.
			listenedPosistion = mediaService.getCurPosition();
			duration = mediaService.getDuration();
		}
		SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
		if (soundInfo != null) {
			currentTrackId = soundInfo.trackId;
			// Both ids name the current track, because no next track exists at exit.
			lastTrackId = currentTrackId;
			saveHistory(currentTrackId, listenedPosistion, duration);
			soundListenAction();
		}
		// The next getSoundListenRecord call creates a new instance and registers a new receiver.
		SoundListenRecord.soundListenRecordManager = null;
	}

	/** 存储历史记录位置信息 */
	final void saveHistory(long lastTrackId, float listenedPosistion, int duration) {
		List<SoundInfo> playList = PlayListControl.getPlayListManager().playlist;
		// Without a play list nothing is saved, even when history holds the track.
		if (playList == null || playList.size() == 0) {
			// 没有播放列表，说明还没开始播放
			return;
		}
		// A duration of 0, as passed on play start, means the caller has no position. In that case
		// the live service's position and duration replace both parameters, the field is updated
		// too, and the track's entry in the play list is stored. Otherwise the matching entry from
		// the stored history list is updated.
		if (duration == 0) {

			LocalMediaService mediaService = LocalMediaService.getInstance();
			if (mediaService != null) {
				this.listenedPosistion = listenedPosistion = mediaService.getCurPosition();
				duration = mediaService.getDuration();
			}
			for (SoundInfo soundInfo : playList) {
				if (soundInfo.trackId == lastTrackId) {
					// A position equal to a positive duration means the track finished, and it is
					// stored as 0; for example, 300000 of 300000 stores 0, while 120000 stores
					// 120000.
					soundInfo.history_listener = (listenedPosistion == duration && duration > 0) ? 0
							: (long) listenedPosistion;
					soundInfo.history_duration = duration;
					HistoryManage.getInstance().putSound(soundInfo);
					break;
				}
			}
			return;
		}
		// Only tracks already in the history list are updated here; a missing track is not added.
		final List<SoundInfo> listenedPosition = HistoryManage.getInstance().getSoundInfoList(appContext);
		for (SoundInfo soundInfo : listenedPosition) {
			if (soundInfo.trackId == lastTrackId) {
				soundInfo.history_listener = (listenedPosistion == duration && duration > 0) ? 0
						: (long) listenedPosistion;
				soundInfo.history_duration = duration;
				HistoryManage.getInstance().putSound(soundInfo);
				break;
			}
		}

	}

}

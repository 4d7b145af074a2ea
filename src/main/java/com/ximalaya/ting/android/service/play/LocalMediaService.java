/*
 * The playback service, plus static entry points for starting playback. doPlay either plays
 * through the running instance, or parks the list in PlayListControl with pendingPlay for onCreate
 * to pick up. Every play goes through playSound, which moves curIndex, chooses a source, saves the
 * list, loads the source into TingMediaPlayer and then notifies receivers and listeners. User
 * skips are throttled through canSwitch. PlayListControl's list, curIndex and curPlaySrc are the
 * shared state, and the player's mediaPlayerState decides what start and getPlayServiceState do.
 */
package com.ximalaya.ting.android.service.play;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.broadcast.MediaButtonReceiver;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放服务: 持有播放器 TingMediaPlayer, 按 PlayListControl 的列表播放, 处理桌面控件发来的
 * ACTION_CONTROL_*, 并把切换声音和播放进度广播出去.
 */
public class LocalMediaService extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy; doPlay treats null as a service that is not
	 * running.
	 */
	private static LocalMediaService instance;
	/** 服务启动前排好的列表, 启动后是否开始播放 */
	private static boolean pendingPlay;

	/** 用户切换上下曲后暂不能再切换, 由 SwitchEnableTask 恢复 */
	volatile boolean canSwitch = true;
	private TingMediaPlayer mediaPlayer;
	private SoundListenRecord soundListenRecord;
	private ComponentName mediaButtonReceiver;
	private final Handler switchHandler = new Handler();
	private final List<OnPlayServiceUpdateListener> serviceListeners = new ArrayList<OnPlayServiceUpdateListener>();

	/** 播放服务监听器: 切换声音、声音信息改变、取消播放 */
	public interface OnPlayServiceUpdateListener {
		public void onSoundChanged(int index);

		public void onSoundInfoChanged(int index, SoundInfo sound);

		public void onPlayCanceled();
	}

	public static LocalMediaService getInstance() {
		return instance;
	}

	public static boolean startLocalMediaService(Context context) {
		// True when the system found a service to start, not when it has been created; onCreate
		// runs later.
		return context.startService(new Intent(context, LocalMediaService.class)) != null;
	}

	/** 服务在运行时直接播放; 否则列表先放进 PlayListControl, 服务启动后再播放 */
	public static boolean doPlay(int listType, List<SoundInfo> list, int index, boolean play) {
		// Without a running service the list and index are stored and play is kept in pendingPlay.
		// It then returns true although nothing plays until the service is started elsewhere.
		if (instance != null)
			return instance.doPlayAndUpdatePlaylist(listType, list, index, play);
		PlayListControl.getPlayListManager().setPlayList(listType, list, index);
		pendingPlay = play;
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so a doPlay from here on goes straight to this instance instead of parking
		// the list.
		instance = this;
		mediaPlayer = TingMediaPlayer.getTingMediaPlayer(getApplicationContext());
		// Both listeners go through the de-duplicating setter. The anonymous one turns every
		// progress tick into an ACTION_PLAY_PROGRESS_UPDATE broadcast carrying position and
		// duration.
		setOnPlayerStatusUpdateListener(new PlayerStatusBroadcaster(this));
		setOnPlayerStatusUpdateListener(new OnPlayerStatusUpdateListenerProxy() {
			@Override
			public void onPlayProgressUpdate(int position, int duration) {
				Intent intent = new Intent("com.ximalaya.ting.android.ACTION_PLAY_PROGRESS_UPDATE");
				intent.putExtra("ACTION_EXTRA_POSITION", position);
				intent.putExtra("ACTION_EXTRA_DURATION", duration);
				sendBroadcast(intent);
			}
		});
		setOnPlayServiceUpdateListener(new PlayServiceBroadcaster(this));
		soundListenRecord = SoundListenRecord.getSoundListenRecord(getApplicationContext());
		// The same ComponentName is unregistered in onDestroy.
		mediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
		((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(mediaButtonReceiver);
		CacheTaskManager.getInstance().startWorker();
		// HistoryManage.putSound records nothing until the stored history has been loaded.
		HistoryManage.getInstance().updateHistoryList(this);
		// Runs only when the main activity already exists; otherwise nothing is registered here.
		if (MainTabActivity2.mainTabActivity != null)
			MainTabActivity2.mainTabActivity.registerPlayListener();
		PlayListControl list = PlayListControl.getPlayListManager();
		// A list parked by doPlay plays with the parked flag; with no current sound,
		// PlayTools.initPlayList is called instead.
		if (list.getCurSound() != null)
			doPlayAndUpdatePlaylist(list.listType, list.playlist, list.curIndex, pendingPlay);
		else
			PlayTools.initPlayList(this, false);
		// Cleared so a later restart does not reuse an old play request.
		pendingPlay = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, or an unknown action changes nothing.
		String action = intent == null ? null : intent.getAction();
		if ("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_OR_PAUSE".equals(action)) {
			// The toggle follows isPlaying, so a sound that is preparing gets start and not pause.
			if (isPlaying())
				pause();
			else
				start();
		} else if ("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE".equals(action)) {
			playPrev(true);
		} else if ("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT".equals(action)) {
			playNext(true);
		}
		// Sticky: after the process is killed the service is recreated and onCreate runs again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns a bare Binder with no methods, so binding exposes nothing beyond keeping the
		// service bound.
		return new Binder();
	}

	@Override
	public void onDestroy() {
		// Teardown: the listen record, the media buttons, any pending switch re-enable, the
		// notification and foreground state, then the player. instance is cleared last, so doPlay
		// falls back to parking the list.
		soundListenRecord.onDestory();
		soundListenRecord.removeReceivers();
		((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		switchHandler.removeCallbacksAndMessages(null);
		mediaPlayer.removeNotifications();
		stopForeground(true);
		mediaPlayer.release();
		instance = null;
		super.onDestroy();
	}

	/**
	 * 换成新列表并播放 index 处的声音(play 为 false 时只加载). 用移动网络播放网上的声音且还没允许时,
	 * 先问用户.
	 */
	public boolean doPlayAndUpdatePlaylist(int listType, List<SoundInfo> list, int index, boolean play) {
		// A null list or an out-of-range index returns false before the current list is touched.
		if (list == null || index < 0 || index >= list.size())
			return false;
		// The list is replaced even when the dialog below holds back playback.
		PlayListControl.getPlayListManager().setPlayList(listType, list, index);
		SoundInfo sound = list.get(index);
		String source = getPlaySource(sound);
		// Asks only when playing was requested, the source holds "http", the net type is 0, the
		// preference is off and a dialog can be shown; a downloaded file path never asks.
		if (play && source != null && source.contains("http") && NetworkUtils.getNetType(this) == 0
				&& !SharedPreferencesUtil.getInstance(this).getBoolean("is_download_enabled_in_3g", false)
				&& MyApplication.canShowDialog()) {
			// MobileDataConfirmListener gets the same listType, ids and index that the path below
			// would pass, with flags 1.
			pause();
			new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示")
					.setMessage("当前没有连接WIFI，是否允许使用2G/3G网络播放和下载声音？")
					.setPositiveButton("允许", new MobileDataConfirmListener(this, listType, sound.trackId, sound.albumId, index, 1))
					.setNegativeButton("取消", new DialogDismissListener(this)).show();
			// True here means the dialog is showing, not that playback began.
			return true;
		}
		// play maps to flags 1; false gives 0, which loads without starting.
		doPlayAndStatistics(listType, sound.trackId, sound.albumId, index, play ? 1 : 0);
		return true;
	}

	/** 播放列表中 position 处的声音; flags 为 1 时加载后开始播放 */
	public void doPlayAndStatistics(int listType, long trackId, long albumId, int position, int flags) {
		Logger.log("doPlay", "listType " + listType + " albumId " + albumId + " trackId " + trackId + " index " + position);
		// Only flags equal to 1 start playback; listType, trackId and albumId are only logged.
		playSound(position, flags == 1);
	}

	/**
	 * The single place where the current sound changes. It captures the old sound and position,
	 * moves curIndex, picks and installs the source, then broadcasts the change and notifies
	 * listeners. If getCurSound is null after curIndex moves, it returns with curIndex already
	 * changed and nothing saved or announced.
	 */
	private void playSound(int index, boolean play) {
		PlayListControl list = PlayListControl.getPlayListManager();
		// A sound only counts as changed once one has been loaded.
		SoundInfo last = list.curPlaySrc == null ? null : list.getCurSound();
		// Read before curIndex moves, so the broadcast carries where the old sound stopped.
		int lastPosition = mediaPlayer.getCurrentPosition();
		int lastDuration = mediaPlayer.mDuration;
		list.curIndex = index;
		SoundInfo sound = list.getCurSound();
		if (sound == null)
			return;
		// With no usable source curPlaySrc becomes null and nothing is loaded, but the list is
		// still saved and listeners are still told.
		list.curPlaySrc = getPlaySource(sound);
		list.savePlayList();
		if (list.curPlaySrc != null)
			mediaPlayer.installAudioSource(list.curPlaySrc, (int) sound.history_listener, play);
		if (last != null) {
			// Example: moving from track 11, stopped at 30000 of 180000, to track 12 sends
			// trackId1 11, position1 30000, duration1 180000 and trackId2 12.
			Intent intent = new Intent("ximalaya.action.player.CHANGE_SOUND");
			intent.putExtra("position1", lastPosition);
			intent.putExtra("duration1", lastDuration);
			intent.putExtra("trackId1", last.trackId);
			intent.putExtra("trackId2", sound.trackId);
			sendBroadcast(intent);
		}
		// Iterates over a copy, so a listener may remove itself during the callback.
		for (OnPlayServiceUpdateListener l : new ArrayList<OnPlayServiceUpdateListener>(serviceListeners))
			l.onSoundChanged(index);
	}

	/** 已下载的文件优先; 否则 wifi 下用64k的地址, 其他网络用32k的地址 */
	private String getPlaySource(SoundInfo sound) {
		// Net type 1 puts playUrl64 first; any other type puts playUrl32 first, and each falls
		// back to the other.
		String[] urls = NetworkUtils.getNetType(this) == 1 ? new String[] { sound.playUrl64, sound.playUrl32 }
				: new String[] { sound.playUrl32, sound.playUrl64 };
		// A finished download lies where the download list keeps it: its location, named md5(download url).
		for (DownloadTask task : DownloadHandler.getInstance(this).getSortedFinishedDownloadList()) {
			File file = new File(task.downloadLocation, ToolUtil.md5(task.downLoadUrl));
			// A finished download for the same trackId wins only while its file exists; a deleted
			// file falls through to the urls.
			if (task.trackId == sound.trackId && file.exists())
				return file.getAbsolutePath();
		}
		for (String url : urls)
			if (Utilities.isNotBlank(url))
				return url;
		// Null when there is no download and both urls are blank; playSound then loads nothing.
		return null;
	}

	/** byUser 为 false 时是播完或出错后自动切换 */
	public void playNext(boolean byUser) {
		// User skips are throttled; automatic advances always go through.
		if (byUser && !takeSwitch())
			return;
		PlayListControl list = PlayListControl.getPlayListManager();
		if (!byUser && list.getCurSound() != null)
			list.getCurSound().history_listener = 0;
		int index = list.getNextIndex(byUser);
		// A negative index means there is no next sound, and nothing is played.
		if (index >= 0)
			playSound(index, true);
	}

	public void playPrev(boolean byUser) {
		if (byUser && !takeSwitch())
			return;
		int index = PlayListControl.getPlayListManager().getPrevIndex();
		if (index >= 0)
			playSound(index, true);
	}

	/**
	 * The first call closes canSwitch and schedules SwitchEnableTask after 500 ms, and calls in
	 * that window return false. Two taps 200 ms apart skip once.
	 */
	private boolean takeSwitch() {
		if (!canSwitch)
			return false;
		canSwitch = false;
		switchHandler.postDelayed(new SwitchEnableTask(this), 500);
		return true;
	}

	/** 开始或继续播放; 没加载、已停止或出错时重新加载当前声音 */
	public void start() {
		// With no current sound the reload branch does nothing.
		switch (mediaPlayer.mediaPlayerState) {
		case TingMediaPlayer.STATE_IDLE:
		case TingMediaPlayer.STATE_STOPPED:
		case TingMediaPlayer.STATE_ERROR:
		case TingMediaPlayer.STATE_END:
			PlayListControl list = PlayListControl.getPlayListManager();
			if (list.getCurSound() != null)
				playSound(list.curIndex, true);
			break;
		case TingMediaPlayer.STATE_INITIALIZED:
		case TingMediaPlayer.STATE_PREPARING:
			// Only records the request; getPlayServiceState reports this as 3 until the player
			// state moves on.
			mediaPlayer.installToStart = true;
			break;
		default:
			mediaPlayer.start();
		}
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/** 停止播放并去掉通知 */
	public void stopPlayTask() {
		// The list and curIndex are kept, so a later start can reload the same sound.
		mediaPlayer.stop();
		mediaPlayer.removeNotifications();
		stopForeground(true);
		for (OnPlayServiceUpdateListener l : new ArrayList<OnPlayServiceUpdateListener>(serviceListeners))
			l.onPlayCanceled();
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public boolean isPaused() {
		// Any state other than started counts, including idle, preparing and error.
		return mediaPlayer.mediaPlayerState != TingMediaPlayer.STATE_STARTED;
	}

	public boolean isPlayNormal() {
		return mediaPlayer.isPlayNormal();
	}

	public boolean isPlayFromNetwork() {
		// Decided by whether curPlaySrc contains "http"; a local file path or null gives false.
		String source = getCurrentUrl();
		return source != null && source.contains("http");
	}

	public String getCurrentUrl() {
		return PlayListControl.getPlayListManager().curPlaySrc;
	}

	public int getCurPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	public int getBufferredPercent() {
		return mediaPlayer.bufferingPercent;
	}

	public int getMediaPlayerState() {
		return mediaPlayer.mediaPlayerState;
	}

	/** 0 没有声音, 1 播放中, 2 暂停或停止, 3 加载中 */
	public int getPlayServiceState() {
		if (PlayListControl.getPlayListManager().getCurSound() == null)
			return 0;
		switch (mediaPlayer.mediaPlayerState) {
		case TingMediaPlayer.STATE_STARTED:
			return 1;
		case TingMediaPlayer.STATE_INITIALIZED:
		case TingMediaPlayer.STATE_PREPARING:
			// Preparing with installToStart set gives 3; preparing without it gives 2.
			return mediaPlayer.installToStart ? 3 : 2;
		default:
			return 2;
		}
	}

	public void setOnPlayerStatusUpdateListener(TingMediaPlayer.OnPlayerStatusUpdateListener listener) {
		// Goes into the player's own listener list, skipping duplicates by equals; the two
		// listeners added in onCreate live there too.
		if (!mediaPlayer.mPlayerStatusUpdateListenerList.contains(listener))
			mediaPlayer.mPlayerStatusUpdateListenerList.add(listener);
	}

	public void removeOnPlayerUpdateListener(TingMediaPlayer.OnPlayerStatusUpdateListener listener) {
		mediaPlayer.mPlayerStatusUpdateListenerList.remove(listener);
	}

	public void setOnPlayServiceUpdateListener(OnPlayServiceUpdateListener listener) {
		// Duplicates are skipped by equals, so adding a listener again has no effect.
		if (!serviceListeners.contains(listener))
			serviceListeners.add(listener);
	}

	public void removeOnPlayServiceUpdateListener(OnPlayServiceUpdateListener listener) {
		serviceListeners.remove(listener);
	}

	/** 告诉监听器列表中 index 处的声音信息改了(如赞) */
	public void updateOnSoundInfoModified(int index, SoundInfo sound) {
		// Iterates over a copy, as playSound does, so a listener may remove itself while being
		// called.
		for (OnPlayServiceUpdateListener l : new ArrayList<OnPlayServiceUpdateListener>(serviceListeners))
			l.onSoundInfoChanged(index, sound);
	}
}

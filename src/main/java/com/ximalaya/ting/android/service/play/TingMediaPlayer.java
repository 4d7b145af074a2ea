/*
 * Wraps one Android MediaPlayer in a process-wide singleton, tracks its lifecycle in
 * mediaPlayerState, and drives loading, playback, seeking, error recovery and the playback
 * notification. A track is loaded through installAudioSource, which clears per-track state and
 * calls prepareAsync. onPrepared then either seeks to a saved position or starts, and
 * onSeekComplete finishes the start that a seek deferred, so playback after a load is begun by
 * these callbacks. Errors and lost connectivity go through replay, which reloads the playlist's
 * current source and keeps the position to restore in startPlayPosition or saveLastPositon.
 * Playback events are pushed to the registered OnPlayerStatusUpdateListener list, and start,
 * pause, stop and seeks also update the notification posted with id 3.
 */
package com.ximalaya.ting.android.service.play;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.transaction.b.ProxyServer;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.OutputUtils;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.wakelock.WakeLockHelper;
import com.ximalaya.ting.android.wakelock.WifiLockHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器类。
 * 
 *         切换上下曲、切换播放模式、自动播放等，请参考 PlayListControl。
 * 
 */
@TargetApi(16)
public class TingMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnInfoListener {
	/**
	 * The single shared instance. It is volatile so that the unlocked null check in
	 * getTingMediaPlayer sees a fully built object.
	 */
	private volatile static TingMediaPlayer tingMediaPlayer = null;

	/**
	 * Lock used both to create the singleton in getTingMediaPlayer and to clear it in release.
	 */
	private final static Object INSTANCE_LOCK = new Object();

	/** 播放器状态 */
	final static int STATE_IDLE = 0;
	/**
	 * Set once a data source has been accepted, just before prepareAsync is called.
	 */
	final static int STATE_INITIALIZED = 1;
	/**
	 * Set right after prepareAsync. getCurrentPosition returns 0 in this state and isPlayNormal
	 * returns false.
	 */
	final static int STATE_PREPARING = 2;
	final static int STATE_PREPARED = 3;
	final static int STATE_STARTED = 4;
	final static int STATE_PAUSE = 5;
	final static int STATE_STOPPED = 6;
	/**
	 * Set only in onCompletion, and only when the state was STATE_STARTED.
	 */
	final static int STATE_COMPLETED = 7;
	/**
	 * Set by onError. start, pause, stop and seekTo all refuse to act in this state until a reload
	 * resets the player.
	 */
	final static int STATE_ERROR = 8;
	/**
	 * Terminal state, set by release after the native player has been freed.
	 */
	final static int STATE_END = 9;

	/**
	 * Context from the first getTingMediaPlayer call. Contexts passed by later callers are ignored
	 * because the singleton already exists.
	 */
	Context appContext = null;
	
	/** 配合sockeServer反向代理 */
	private volatile ProxyServer mProxy = null;
	/**
	 * True when the current network source was rewritten to the proxy URL. onError reads it to
	 * decide whether to retry without the proxy.
	 */
	private boolean mUseProxy;

	/** Android原生播放器播放引擎 */
	public volatile MediaPlayer mediaplayer = null;

	/** 网络管理器 */
	ConnectivityManager connectivityManager;
 
	/** 音频管理器 */
	AudioManager audioManager;

	/** 网络状态 */
	NetworkInfo netInfo;

	/** 播放状态 */
	public volatile int mediaPlayerState = STATE_IDLE;

	/** 播放控制通知 */
	public Notification notification = null;

	/** 向主线程POST消息 */
	protected final Handler mUiHandler = new Handler();

	/** 电话监听器 */
	private PhoneStateListener mPhoneStateListener;

	/**
	 * Main telephony service, plus up to two more looked up by name for extra SIM slots.
	 * removeListener unregisters each one that is non-null.
	 */
	private TelephonyManager telephonyManager;

	private TelephonyManager telephonyManager1;

	private TelephonyManager telephonyManager2;

	/** 电话监听标志位 */
	private boolean telPauseFlag = false;

	/** 缓冲进度 */
	public volatile int bufferingPercent = 0;

	/** 是否加载就播放 */
	public boolean installToStart = true;
	/** 开始播放位置 */
	private long startPlayPosition = 0;

	/** 网络断开播放状态 */
	int netChangedReplayState = REPLAY_NON;

	/**
	 * No network-loss recovery is in progress. onBufferingUpdate forwards buffer percentages only
	 * in this state.
	 */
	private final static int REPLAY_NON = 0;
	/** 断网时，由播放暂停切换为静默等待这个状态 */
	private final static int REPLAY_NON_ALLOW = 1;
	/** 网络恢复时，由静默等待状态为播放暂停(或播放)的状态 */
	private final static int REPLAY_IN = 2;
	/** 网络恢复后重新加载完成，跳转到断网前位置的过程中 */
	private final static int REPLAY_COMPLETE = 3;

	/** 断网时停止前读取的播放位置 */
	int saveLastPositon = 0;

	/** 断网时停止前获取的播放状态 */
	int saveLastPlayerStatus = STATE_STARTED;

	/**
	 * Target of the most recent seekTo. It is cleared for each new track.
	 */
	int lastSeekPosition = 0;
	/** 是否正在播放logo */
	public boolean isPlayingAds = false;

	/**
	 * True from seekTo until onSeekComplete, onError or resetStatus. While it is set, start,
	 * pause, stop and seekTo all return -1 without acting.
	 */
	public boolean seeking = false;

	/** 播放logo的播放器 */
	MediaPlayer adsPlayer = null;

	/**
	 * Both fields are reset to 0 by resetStatus. mDuration is refreshed from getDuration in
	 * onPrepared.
	 */
	public int mCurrentPosition = 0;
	public int mDuration = 0;

	/* 焦点监听器 */
	AudioManager.OnAudioFocusChangeListener pafcl = new AudioFocusListener(
			this);

	/**
	 * 定时更新播放进度
	 */
	Runnable mUpdateTimeTask = new ProgressUpdateTask(this);

	/**
	 * Passed to ImageManager2 whenever a cover image is loaded into the notification's big view.
	 */
	private ImageManager2.DisplayCallback mRemoteViewCallback = new NotificationImageCallback(
			this);

	/**
	 * 播放状态监听器（播放服务，或其他需要媒体服务的地方）
	 */
	public List<OnPlayerStatusUpdateListener> mPlayerStatusUpdateListenerList = new ArrayList<OnPlayerStatusUpdateListener>();

	// ==========监听器类===================================== begin =================================
	/**
	 * 播放状态监听器
	 */
	public interface OnPlayerStatusUpdateListener {

		/**
		 * 声音准备好 onPrepared
		 */
		public void onSoundPrepared(int duration);

		/**
		 * 播放开始
		 */
		public void onPlayStarted();

		/**
		 * 播放暂停
		 */
		public void onPlayPaused();

		/**
		 * 播放结束
		 */
		public void onPlayCompleted();

		/**
		 * 缓冲广播更新 onBufferUpdated
		 */
		public void onBufferUpdated(int percent);

		/**
		 * 播放进度更新 onPlayProgressUpdate
		 */
		public void onPlayProgressUpdate(int position, int duration);

		/**
		 * 播放缓冲，onInfo
		 */
		public void onPlayerBuffering(boolean start);

		/**
		 * 开始播放广告 onStartPlayLogo
		 */
		public void onStartPlayLogo();

		/**
		 * 播放广告结束 onLogoPlayFinished
		 */
		public void onLogoPlayFinished();
	}

	/**
	 * Both receivers are registered in initListener and unregistered in removeListener. Both
	 * filters include the headset-plug and connectivity actions, so each of those broadcasts
	 * reaches both receivers.
	 */
	private BroadcastReceiver mBroadcastReceiverPhoneCall = new OutgoingCallReceiver(
			this);

	/**
	 * Also receives the four notification button actions built by returnPendingIntentByTag.
	 * DO_NOTHING is not in its filter, so taps on disabled buttons are not delivered to it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new PlayerBroadcastReceiver(
			this);

	// =========监听器类=========================================== end ================================

	// ====================初始化块，函数================ begin ===========================
	private TingMediaPlayer(Context context) {
		// The phone listener must exist before initListener runs, because initTelephonyManager
		// registers it with each telephony service.
		mPhoneStateListener = new PhoneCallStateListener(this);
		appContext = context;
		mediaplayer = new MediaPlayer();
		setupMediaPlayer();
		initListener();
	}

	/**
	 * 获取播放器单例
	 * 
	 * @param context
	 * @return
	 */
	public final static TingMediaPlayer getTingMediaPlayer(Context context) {
		// Double-checked locking. The outer check skips the lock once the instance exists, and the
		// inner check keeps two threads that both saw null from building two players.
		if (tingMediaPlayer == null) {
			synchronized (INSTANCE_LOCK) {
				if (tingMediaPlayer == null)
					tingMediaPlayer = new TingMediaPlayer(context);
			}
		}
		return tingMediaPlayer;
	}

	/**
	 * 根据需求配置播放器，注册回调
	 * 
	 */
	private final void setupMediaPlayer() {
		// 注册监听器
		if (mediaplayer != null) {
			// Also called from onError after the media server dies, to wire up the replacement
			// player. The partial wake lock keeps the CPU running while this player plays.
			mediaplayer.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
			mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaplayer.setOnCompletionListener(this);
			mediaplayer.setOnPreparedListener(this);
			mediaplayer.setOnBufferingUpdateListener(this);
			mediaplayer.setOnSeekCompleteListener(this);
			mediaplayer.setOnInfoListener(this);
			mediaplayer.setOnErrorListener(this);
			// The proxy is only fetched here. installAudioSourceReal decides for each source
			// whether to route through it.
			mProxy = ProxyServer.getInstance();
		}
	}
	// ========================= 初始化块，函数================= end ============================

	// ========================= 控制函数 ======================= API =============================

	/**
	 * 加载音频源，并设置加载完成后是否播放的标志。
	 * 
	 * @param source
	 *            音频的url或本地路径。
	 */
	public final synchronized void installAudioSource(String source) {
		// Defaults: start at 0, play as soon as prepared, and allow the proxy.
		installAudioSource(source, 0, true);
	}
	public final synchronized void installAudioSource(String source, int startPos) {
		installAudioSource(source, startPos, true);
	}
	public final synchronized void installAudioSource(String source,
			boolean installToStart) {
		installAudioSource(source, 0, installToStart);
	}
	public final synchronized void installAudioSource(String source,
			int startPos, boolean installToStart) {
		installAudioSource(source, startPos, installToStart, true);
	}
	
	/**
	 * Per-track state is wiped first, so flags from the previous track, such as seeking or a
	 * pending network replay, cannot leak into the new load.
	 */
	public final synchronized void installAudioSource(String source,
			long startPos, boolean installToStart, boolean useProxy) {
		if (mediaplayer != null) {
			resetStatus();
			// The start position is kept only when the historySwitch preference is on (default
			// true). onPrepared then seeks there, e.g. startPos 90000 on a 300000 ms track.
			if (startPos > 0
					&& SharedPreferencesUtil.getInstance(appContext).getBoolean(
							"historySwitch", true))
				startPlayPosition = startPos;
			stopUpdateProgress();
			installAudioSourceReal(source, installToStart, useProxy);
			// Refreshes the title, cover and prev/next buttons of an existing notification. It
			// returns early when no notification has been built yet.
			updateNotifyNextButton();
		}
	}

	/**
	 * Reloads the playlist's current source and starts as soon as it is prepared. Returns -1
	 * without touching the player when there is no player or the source is blank.
	 */
	private final synchronized int reinstallAudioSource(boolean useProxy) {
		String url = PlayListControl.getPlayListManager().curPlaySrc;
		if (this.mediaplayer != null && !Utilities.isBlank(url)) {
			return installAudioSourceReal(url, true, useProxy);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * @param installToStart
	 *            加载完成后是否播放
	 * @param useProxy
	 *            是否使用代理
	 * @return 0 成功，-1 失败
	 * @throws IllegalStateException
	 */
	private int installAudioSourceReal(String source,
			boolean installToStart, boolean useProxy) {
		// 0 on success. -1 for a bad argument, an I/O failure, or an illegal state that replay
		// reported as recovered.
		int istate = 0;
		// reset returns the native player to idle from any state, which setDataSource requires.
		mediaplayer.reset();
		mediaPlayerState = STATE_IDLE;

		Logger.logToSd("TingMediaPlayer installAudioSourceReal useProxy "
				+ useProxy);
		try {
			//判断是否使用sockeserver做代理
			if (source.contains("http")) {
				// Only sources containing "http" may use the proxy, and only on SDK 9 or later
				// while the global proxyEnabled flag is set. getDuration clears that flag when a
				// load reports no duration.
				if (mProxy != null && useProxy && Build.VERSION.SDK_INT >= 9
						&& AppConstants.proxyEnabled) {
					source = mProxy.getProxyUrl(source, null).toString();
					mUseProxy = true;
					Logger.logToSd("TingMediaPlayer installAudioSourceReal useProxy yes");
				} else {
					mUseProxy = false;
					Logger.logToSd("TingMediaPlayer installAudioSourceReal useProxy no");
				}
			} else {
				mUseProxy = false;
			}
			
			//判断是否本地
			if (PlayTools.isLocalAudioSource(source)) {
				// A local file is opened here and handed to the player as a file descriptor rather
				// than as a path.
				FileInputStream fin = new FileInputStream(source);
				
				mediaplayer.setDataSource(fin.getFD());
			} else {
				mediaplayer.setDataSource(source);
			}
			// The state advances step by step, so if prepareAsync throws, the recorded state shows
			// how far setup got.
			mediaPlayerState = STATE_INITIALIZED;
			mediaplayer.prepareAsync();
			mediaPlayerState = STATE_PREPARING;
			// Stored for onPrepared and onSeekComplete, which read it once preparation or the
			// first seek finishes.
			this.installToStart = installToStart;
		} catch (IllegalArgumentException e) {
			istate = -1;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			// An illegal state triggers a full reload of the playlist source with the proxy
			// allowed, and the exception is rethrown only if that reload fails. When
			// MyApplication.replayDisabled is set, replay reports success without reloading, so
			// the exception is swallowed.
			if (!replay(true)) {
				throw e;
			}
			istate = -1;
		} catch (IOException e) {
			istate = -1;
			e.printStackTrace();
		}
		return istate;
	}

	/**
	 * 初始化 耳机，电话，网络切换，通知栏按钮，监听器
	 */
	private void initListener() {
		// Without a context, no receivers or phone listener are registered, and removeListener
		// likewise returns at once.
		if (appContext == null)
			return;

		// 获取系统服务
		audioManager = (AudioManager) appContext
				.getSystemService(Context.AUDIO_SERVICE);

		// 注册电话监听器
		initTelephonyManager();

		// ============添加耳机插入、网络连接、通知栏控制监听===============
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter
				.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE");
		intentFilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT");
		intentFilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE");
		intentFilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT");
		// Headset, connectivity and the four notification actions all go to this one receiver.
		appContext.registerReceiver(mBroadcastReceiver, intentFilter);
		// ====================end========================================

		// ========phone_call====开启广播监听器===========
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(Intent.ACTION_HEADSET_PLUG);
		filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		appContext.registerReceiver(mBroadcastReceiverPhoneCall, filter3);
		// ====================end=======================
	}

	/**
	 * 初始化电话监听器
	 */
	private void initTelephonyManager() {
		// Call-state events go to mPhoneStateListener, which was constructed with this instance.
		telephonyManager = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// 双卡手机的其他电话服务，不存在时忽略
		try {
			// Services named phone1 and phone2 are tried in turn. A failed lookup or registration
			// is swallowed by the empty catch.
			telephonyManager1 = (TelephonyManager) appContext
					.getSystemService("phone1");
			telephonyManager1.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {

		}

		try {
			telephonyManager2 = (TelephonyManager) appContext
					.getSystemService("phone2");
			telephonyManager2.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {

		}

	}

	/**
	 * 清除各个监听器
	 */
	private void removeListener() {
		if (appContext == null)
			return;

		// Must mirror initListener. The platform throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		appContext.unregisterReceiver(mBroadcastReceiver);

		appContext.unregisterReceiver(mBroadcastReceiverPhoneCall);

		// LISTEN_NONE detaches the shared listener from each telephony service that was obtained.
		if (telephonyManager != null)
			telephonyManager.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);

		if (telephonyManager1 != null)
			telephonyManager1.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);

		if (telephonyManager2 != null)
			telephonyManager2.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);
	}

	// ====================== 监听接口部分: START ========================================
	/**
	 * 播放完成回调 onCompletion
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.logToSd("TingMediaPlayer onCompletion mediaPlayerState: "
				+ mediaPlayerState);
		// Locks the instance so completion handling cannot interleave with the synchronized
		// control methods.
		synchronized (TingMediaPlayer.this) {
			// 正在播放 ----- 播放完成--end--的状态重置
			if (mediaPlayerState == STATE_STARTED) {
				// Only a track that was actually playing completes. A completion callback in any
				// other state is ignored.
				mediaPlayerState = STATE_COMPLETED;

				stopUpdateProgress();
				Logger.log("dl_seek","onCompletion:"+getCurrentPosition()+" / "+getDuration());
				// 向外部音频播放器广播播放停止
				updateOnPlayCompleted();
				updateNoification(STATE_COMPLETED);
				
				// Without the service there is no playlist to advance, so the player stays in the
				// completed state.
				if (LocalMediaService.getInstance() == null)
					return;

				// 播放到结尾且音频总长度>10分钟时播放logo
				if (!(getCurrentPosition() >= getDuration() && getDuration() > 600000)) {
					// 自动播放下一曲
					Logger.log("debug_play", "==playNext==03=");
					// The track advances directly unless the position has reached the duration and
					// the track is longer than 600000 ms. A 700000 ms track that ends at 700000
					// plays the logo first, while a 300000 ms track goes straight to the next one.
					LocalMediaService.getInstance().playNext(false);
				} else {
					updateOnStartPlayLogo();
					Logger.log("dl_ads", "updateOnStartPlayLogo");
					// The logo uses a separate MediaPlayer built from a raw resource. Listeners
					// constructed with this instance handle its end or failure, and resetStatus
					// releases it on the next load.
					adsPlayer = MediaPlayer.create(
							MyApplication.getContext(), R.raw.ximalaya_logo);// 播放logo
					if (adsPlayer == null) {
						LocalMediaService service = LocalMediaService
								.getInstance();
						if (service != null) {
							// 播放广告失败则播放下一曲
							Logger.log("debug_play", "==playNext==01=");
							service.playNext(false);
							return;
						}
					}

					adsPlayer.start();
					adsPlayer
							.setOnCompletionListener(new AdsCompletionListener(
									this));

					adsPlayer.setOnErrorListener(new AdsErrorListener(this));
				}
			}
		}
	}

	/**
	 * 音频准备回调 onPrepared
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 设置播放状态为 准备完成
		mediaPlayerState = STATE_PREPARED;
		OutputUtils.init();

		// A source without "http" is treated as fully buffered, so listeners receive 100 at once.
		if (!TextUtils.isEmpty(PlayListControl.getPlayListManager().curPlaySrc)
				&& !PlayListControl.getPlayListManager().curPlaySrc
						.contains("http")) {
			// 本地文件
			bufferingPercent = 100;
			updateOnBufferUpdated(bufferingPercent);
		}

		// getDuration can itself start a proxy-free reload when it reads 0 or less while the
		// network is up.
		mDuration = getDuration();
		
		// 通知监听器声音已准备好
		updateOnSoundPrepared(mDuration);
		Logger.logToSd("TingMediaPlayer onPrepared getDuration(): "
				+ mDuration + " installToStart: " + installToStart
				+ " netChangedReplayState:" + netChangedReplayState
				+ " startPlayPosition:" + startPlayPosition);
		// Priority order: first the position saved before a network loss, then a history position,
		// then a plain start. The first two only seek, and onSeekComplete does the starting.
		if (netChangedReplayState == REPLAY_IN) {//网络断了重新连接上后继续播放
			netChangedReplayState = REPLAY_COMPLETE;
			seekTo(saveLastPositon);
		} else if (startPlayPosition > 0
				&& startPlayPosition < getDuration()) {//跳到历史位置播放
			// A history position is used only if it lies inside the track, e.g. 90000 of 300000.
			// It is cleared after use so a later prepare does not seek there again.
			seekTo(startPlayPosition);
			startPlayPosition = 0;
		} else if (installToStart) {
			start();
		}

	}

	/**
	 * 缓冲和网络状态回调 onBufferUpdated
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		// An update is forwarded only when no network replay is running, the value has changed, it
		// lies in 0..100 and a source is set. For example, three reports of 40 in a row send one
		// update.
		if (netChangedReplayState == REPLAY_NON
				&& percent != bufferingPercent && percent <= 100 && percent >= 0
				&& (!TextUtils.isEmpty(PlayListControl.getPlayListManager().curPlaySrc))) {
			Logger.log("playstarttime", "playstarttime" + " onBufferingUpdate"
					+ percent);
			Logger.logToSd("TingMediaPlayer onBufferingUpdate " + percent);
			bufferingPercent = percent;
			updateOnBufferUpdated(bufferingPercent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Clearing the flag first lets the start calls below pass their seeking guard.
		seeking = false;
		// After a network-loss reload, the saved state decides. Playback resumes unless it had
		// been paused, in which case only the state is set to paused, without calling pause.
		if (netChangedReplayState == REPLAY_COMPLETE){
			if(saveLastPlayerStatus != STATE_PAUSE){
				// A false installToStart skips this one start and is then reset to true, so later
				// seeks resume normally.
				if (installToStart)
				{
					Logger.log("dl_seek","onSeekComplete:"+getCurrentPosition()+" / "+getDuration());
					start();
				} else
					installToStart = true;
			} else {
				mediaPlayerState = STATE_PAUSE;
			}
			netChangedReplayState = REPLAY_NON;
		} else if (installToStart)
			start();
		else
			installToStart = true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.log("playstarttime", "playstarttime" + " onInfo, what=" + what
				+ ", extra=" + extra);

		Logger.logToSd("TingMediaPlayer " + " onInfo, what=" + what + ", extra="
				+ extra);
		// BUFFERING_START reports true, while BUFFERING_END and every other code report false. The
		// same value is returned to the platform as the handled flag.
		boolean isBuffer = false;
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			isBuffer = true;
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			isBuffer = false;
		default:
			break;
		}

		updateOnPlayerBuffering(isBuffer);
		return isBuffer;
	}

	/**
	 * 播放过程中错误回调 onError
	 */
	@Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {

		// Any error marks the player unusable and cancels a pending seek, so start and seekTo
		// refuse until a reload.
		mediaPlayerState = STATE_ERROR;
		seeking = false;

		Logger.logToSd("TingMediaPlayer onError, what=" + what + ", extra="
				+ extra);
		// 当前为非联网状态
		if (!ToolUtil.isConnectToNetwork(appContext)) {
			// When offline, no reload is attempted. The error is only recorded as
			// REPLAY_NON_ALLOW, the state that makeNotificationAtNetworkChanged checks for.
			netChangedReplayState = REPLAY_NON_ALLOW;
		} else {

			Logger.log("playstarttime", "playstarttime" + " onError, what="
					+ what + ", extra=" + extra);

			// The track's saved listening position and duration decide between restarting,
			// resuming and skipping.
			SoundInfo soundinfo = PlayListControl.getPlayListManager().getCurSound();
			long history_position = 0;
			long history_duration = 0;
			if (soundinfo != null) {
				history_position = soundinfo.history_listener;
				history_duration = soundinfo.history_duration;
			}
			// A player whose media server died cannot be reused, so it is released and replaced.
			if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				// MEDIA_ERROR_SERVER_DIED 需要重新创建一个媒体播放器实例
				if (mediaplayer != null) {
					mediaplayer.release();
				}
				mediaplayer = new MediaPlayer();
				setupMediaPlayer();

				// Position 0 restarts without the proxy. A position inside the track resumes there
				// with the proxy allowed, e.g. 45000 of 180000. Anything else skips to the next
				// track.
				if (history_position == 0) {
					replay(false);
				} else if (history_position > 0
						&& history_position < history_duration) { // 小于总的播放时长
					replay(true, (int) history_position);
				} else { // 不能从头开始播放，播放下一曲
					LocalMediaService.getInstance().playNext(false);
				}
			} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				// For unknown errors other than malformed or unsupported media: restart without
				// the proxy if there is no saved position and the proxy was in use. Otherwise
				// resume 1000 ms past the saved position, e.g. 30000 of 120000 resumes at 31000
				// and raises the stored duration to 121000. Position 0 without the proxy skips to
				// the next track.
				if (extra != MediaPlayer.MEDIA_ERROR_MALFORMED
						&& extra != MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					if (history_position == 0 && mUseProxy) { // 代理导致播放中断，取消代理
						replay(false);
					} else if (history_position > 0
							&& (history_position + 1000) < history_duration) {
						// 小于总的播放时长
						soundinfo.history_duration += 1000;
						// 接着缓存的播放进度播放，跳过1秒
						replay(true, (int) history_position + 1000);
					} else { // 不能从头开始播放，播放下一曲
						LocalMediaService.getInstance().playNext(false);
					}
				} else {
					// 文件格式错误或不支持， 播放下一曲
					LocalMediaService.getInstance().playNext(false);
				}
			}
		}
		// Returning true marks the error as handled, so the platform does not also call
		// onCompletion.
		return true;
	}

	// ====================== 监听接口部分: END ========================================

	/**
	 * 播放。
	 * 
	 * @return 调用前后播放器状态是否合法。
	 */
	public final synchronized int start() {
		// Refused while a seek is pending. onSeekComplete starts playback itself when needed.
		if (seeking)
			return -1;
		int istate = -1;

		if (null != mediaplayer) {
			// Accepted from prepared, paused, completed or already started. Idle, preparing,
			// stopped, error and end return -1 with no side effects.
			switch (mediaPlayerState) {
			case STATE_PREPARED:
			case STATE_PAUSE:
			case STATE_COMPLETED:
			case STATE_STARTED:

				/** 申请唤醒锁 **/
				WakeLockHelper.getInstance(MyApplication.getContext()).acquireWakeLock();
				// The wake lock is taken before playback, and the Wi-Fi lock only for network
				// playback. pause, stop and release give both back.
				enableWifiLock();

				OutputUtils.logPlayStartTime(11);
				Logger.logToSd("TingMediaPlayer start mediaPlayerState："
						+ mediaPlayerState);
				mediaplayer.start();
				OutputUtils.logPlayStartTime(12);
				mediaPlayerState = STATE_STARTED;

				updateOnPlayStarted();

				// 开始更新进度条
				startUpdateProgress();

				// 请求音频焦点
				if (null != audioManager) {
					// Audio focus is requested on each start and abandoned in pause, so pafcl can
					// react to focus changes in between.
					audioManager.requestAudioFocus(pafcl,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN);
				}

				updateNoification(mediaPlayerState);
				// Builds the notification on the first start. From SDK 14, later calls leave an
				// existing notification untouched.
				createNotificationPlayerController();

				istate = 0;

				// Global flag, cleared again by seekTo, replay and resetStatus.
				AppConstants.isPlayStarted = true;
				break;
			}
		}

		OutputUtils.logPlayStartTime(13);
		return istate;
	}

	/**
	 * 暂停。从 started状态转到paused状态。
	 * 
	 * @return 调用前后播放器状态是否合法。
	 */
	public final synchronized int pause() {
		if (seeking)
			return -1;
		int istate = -1;
		if (null != mediaplayer) {
			// Also accepted when already paused or completed, so a repeated pause still releases
			// locks and focus and returns 0.
			switch (mediaPlayerState) {
			case STATE_STARTED:
			case STATE_COMPLETED:
			case STATE_PAUSE:

				/** 释放唤醒锁 **/
				WakeLockHelper.getInstance(MyApplication.getContext()).releaseWakeLock();
				disableWifiLock();

				mediaplayer.pause();
				mediaPlayerState = STATE_PAUSE;

				// 停止进度条更新
				stopUpdateProgress();
				updateOnPlayPaused();

				if (null != audioManager)
					audioManager.abandonAudioFocus(pafcl);

				updateNoification(mediaPlayerState);
				istate = 0;
				break;
			}
		}

		return istate;
	}

	/**
	 * 停止。从 started, paused 或 state_transient状态转到stopped状态。
	 * 
	 * @return 调用前后播放器状态是否合法。
	 */
	public final synchronized int stop() {
		if (seeking)
			return -1;
		int istate = -1;
		if (null != mediaplayer) {
			switch (mediaPlayerState) {
			case STATE_STARTED:
			case STATE_COMPLETED:
			case STATE_PAUSE:
			case STATE_PREPARED:
			case STATE_STOPPED:

				/** 释放唤醒锁 **/
				WakeLockHelper.getInstance(MyApplication.getContext()).releaseWakeLock();

				disableWifiLock();

				// After stop, the native player has to be prepared again before it can play. The
				// playlist manager is told to stop as well.
				mediaplayer.stop();
				mediaPlayerState = STATE_STOPPED;
				PlayListControl.getPlayListManager().stop();
				updateNoification(mediaPlayerState);
				istate = 0;
				break;
			}
		}
		return istate;
	}

	/**
	 * 跳到指定播放位置。从 prepared, started, paused 或 playbackcompleted状态转到相应状态。
	 * 
	 * @param msec
	 *            指定的播放位置，单位为毫秒。
	 * @return 0 开始跳转，1 已到结尾并播放下一曲，-1 状态不合法。
	 */
	public final synchronized int seekTo(long msec) {
		if (seeking)
			return -1;
		
		if (mediaplayer != null) {
			switch (mediaPlayerState) {
			
			case STATE_PREPARED:
			case STATE_STARTED:
			case STATE_PAUSE:
			case STATE_COMPLETED:
				// A target within 1 ms of the duration advances the playlist instead of seeking.
				// For example, 179999 on a 180000 ms track calls playNext and returns 1.
				Logger.log("dl_seek","seekTo:"+msec+" / "+getDuration());
				if (Math.abs(getDuration() - msec) < 2
						&& LocalMediaService.getInstance() != null) {
					// 自动播放下一曲  end
					Logger.log("debug_play", "==playNext==04=");
					LocalMediaService.getInstance().playNext(false);
					return 1;
				} else {
					// Progress updates stop, and the seeking flag blocks the other control calls
					// until onSeekComplete. Meanwhile the notification shows the play icon.
					AppConstants.isPlayStarted = false;
					stopUpdateProgress();// 终止进度条更新
					mediaplayer.seekTo((int) msec);// 设置播放的位置为播放进度条所在的毫秒数
					seeking = true;
					lastSeekPosition = (int) msec;
					updateNoification(STATE_PAUSE); 
					return 0;
				}
			}
		}
		return -1;
	}

	public final synchronized int seekToProgress(int progress, int total) {
		// The target is progress/total of the duration, computed in double so the product cannot
		// overflow int. For example, 30 of 100 on a 200000 ms track seeks to 60000. Total 0 with
		// progress 0 gives NaN, which the int cast turns into 0.
		if (progress < 0 || total < 0 || progress > total)
			// wrong args
			return -1;

		final double dProgress = progress;
		final double dTotal = total;

		return seekTo((int) ((dProgress * getDuration()) / dTotal));
	}

	/**
	 * 获得音频总长度
	 * 
	 * @return
	 */
	public final int getDuration() {
		// Returns 0 outside the prepared, started, paused and completed states.
		int duration = 0;

		if (null != mediaplayer) {
			switch (mediaPlayerState) {
			case STATE_COMPLETED:
			case STATE_STARTED:
			case STATE_PAUSE:
			case STATE_PREPARED:
				duration = mediaplayer.getDuration();
				// 获取不到音频总长度时，关闭代理重新加载
				if (duration <= 0
						&& NetworkUtils.isNetworkAvaliable(appContext)) {
					// A non-positive duration while online is treated as a failed load. The proxy
					// is switched off app-wide and the source reloaded, so calling this getter can
					// restart loading.
					AppConstants.proxyEnabled = false;
					replay(false);
				}
				break;
			}
		}
		return duration;
	}

	/**
	 * 获得当前播放位置
	 * 
	 * @return
	 */
	public final int getCurrentPosition() {
		// Idle, initialized and stopped are queried as well. Preparing, error and end return 0,
		// and a negative reading is clamped to 0.
		int currentPosition = 0;

		if (null != mediaplayer) {
			switch (mediaPlayerState) {
			case STATE_IDLE:
			case STATE_INITIALIZED:
			case STATE_PREPARED:
			case STATE_STARTED:
			case STATE_PAUSE:
			case STATE_STOPPED:
			case STATE_COMPLETED:
				currentPosition = mediaplayer.getCurrentPosition();
				break;
			}
		}

		return currentPosition >= 0 ? currentPosition : 0;
	}

	/**
	 * 是否播放正常。粗略地讲，应该是没有出错的状态。
	 * 
	 * @return boolean
	 */
	public final synchronized boolean isPlayNormal() {
		// True for every state except preparing, error and end, and false when there is no player.
		boolean isPnormal = false;

		if (null != mediaplayer) {
			switch (mediaPlayerState) {
			case STATE_IDLE:
			case STATE_INITIALIZED:
			case STATE_PREPARED:
			case STATE_STARTED:
			case STATE_PAUSE:
			case STATE_STOPPED:
			case STATE_COMPLETED:
				isPnormal = true;
				break;
			}
		}
		return isPnormal;
	}

	/**
	 * 是否正在播放。
	 * 
	 * @return boolean
	 */
	public final synchronized boolean isPlaying() {
		// Asks the native player directly rather than mediaPlayerState, so it is false right after
		// pause or completion.
		return null == mediaplayer ? false : mediaplayer.isPlaying();
	}

	final boolean replay(boolean refreshProxy) {
		return replay(refreshProxy, 0);
	}

	/**
	 * 半路出错从指定位置重新开始播放
	 * */
	private final boolean replay(boolean refreshProxy, int posi) {
		// When replay is disabled app-wide, nothing is reloaded but success is still reported.
		if (MyApplication.replayDisabled)
			return true;

		// The position becomes startPlayPosition, so onPrepared seeks there after the reload. 0
		// means start from the beginning.
		startPlayPosition = posi;
		AppConstants.isPlayStarted = false;
		
		int state = reinstallAudioSource(refreshProxy);
		return (state == 0 ? true : false);
	}

	/**
	 * 释放播放器
	 */
	public final synchronized void release() {
		// The singleton is cleared under the lock first, so a later getTingMediaPlayer call builds
		// a fresh player with newly registered receivers.
		if (tingMediaPlayer != null) {
			synchronized (INSTANCE_LOCK) {
				if (tingMediaPlayer != null) {
					WakeLockHelper.getInstance(MyApplication.getContext())
							.releaseWakeLock();
					disableWifiLock();
					removeListener();// 移除所有的监听器
					tingMediaPlayer = null;
				}
			}
		}

		// 释放播放器
		if (null != this.mediaplayer) {
			// If stop throws, the method returns, but the finally block runs first. In either case
			// the native player is released and the state set to STATE_END.
			try {
				stop();
			} catch (IllegalStateException e) {
				return;
			} finally {
				mediaplayer.release();
				mediaPlayerState = STATE_END;
				mediaplayer = null;
			}
		}
	}

	/**
	 * 切换下一曲时重置播放器状态
	 */
	private void resetStatus() {

		// Called at the start of each load from installAudioSource.
		telPauseFlag = false;

		bufferingPercent = 0;

		netChangedReplayState = REPLAY_NON;
		saveLastPositon = 0;
		saveLastPlayerStatus = STATE_STARTED;

		lastSeekPosition = 0;
		isPlayingAds = false;
		seeking = false;
		stopUpdateProgress();

		// Releasing the logo player here stops a logo that is still playing when a new track is
		// installed.
		if (adsPlayer != null) {
			adsPlayer.release();
			adsPlayer = null;
		}

		mCurrentPosition = 0;
		mDuration = 0;
		AppConstants.isPlayStarted = false;
	}

	// ========================== 播放进度定时器 ===============================
	/**
	 * 开始进度条的定时器定时更新
	 */
	private void startUpdateProgress() {
		// The first update runs one second later. mUpdateTimeTask was constructed with this
		// instance and is posted on mUiHandler.
		mUiHandler.postDelayed(mUpdateTimeTask, 1 * 1000);
	}

	/**
	 * 停止进度条的定时器定时更新
	 */
	private void stopUpdateProgress() {
		// Removes pending runs. Called on pause, seek, completion and every reset.
		mUiHandler.removeCallbacks(mUpdateTimeTask);
	}

	final void makeNotificationAtNetworkChanged() {

		// Pauses only a network source that is playing after an offline error set
		// REPLAY_NON_ALLOW, and only when 5000 ms or less is buffered ahead. For example, 50% of
		// 200000 ms buffers up to 100000, so at position 96000 the 4000 ms left triggers the
		// pause.
		String dataSource = PlayListControl.getPlayListManager().curPlaySrc;

		/*
		 * 如果有 已经缓冲的数据，超过5秒的音频 不通知
		 */
		if (dataSource != null
				&& dataSource.contains("http")
				&& null != mediaplayer
				&& mediaplayer.isPlaying()
				&& netChangedReplayState == REPLAY_NON_ALLOW
				&& bufferingPercent > 0
				&& bufferingPercent < 100
				&& (((long) bufferingPercent * getDuration()) / 100) - getCurrentPosition() <= 5 * 1000) {

			// 暂停播放
			pause();

			// 给用户提示
			if (appContext != null) {
				// Type 0 goes with the mobile-data message and type -1 with the no-network
				// message.
				int type = NetworkUtils.getNetType(appContext);

				if (null != MyApplication.getTopActivity()
						&& !MyApplication.getTopActivity().isFinishing()) {
					// With a live activity on top, type 0 while another app is in front opens the
					// app through a VIEW intent. NetworkCheckTask then runs on that activity's UI
					// thread in either case.
					if (type == 0
							&& !isForegroundIsMyApplication()) {
						// 启动activity
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("iting://open"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getTopActivity().startActivity(intent);
					}

					MyApplication.getTopActivity().runOnUiThread(
							new NetworkCheckTask(TingMediaPlayer.this));

				} else {
					// Without a live activity, the user is told through a notification plus a
					// toast instead.
					if (type == -1) {
						ToolUtil.makePlayNotification(appContext, "声海",
								"温馨提示", "没有可用网络, 请连接网络再继续播放");
						showToast("没有可用网络, 请连接网络再继续播放");
					} else if (type == 0) {
						ToolUtil.makePlayNotification(appContext, "声海",
								"温馨提示", "声海将要使用你的移动流量播放声音,要继续吗？");
						showToast("声海将要使用你的移动流量播放声音，请打开程序点击确认");
					}
				}
			}
		}
	}

	final void showToast(String msg) {
		// The toast is shown only when another app is in front.
		if (!isForegroundIsMyApplication())
			CustomToast.showToast(appContext, msg, 0);
	}

	/**
	 * 判断现在是否在前台
	 */
	public boolean isForegroundIsMyApplication() {
		if (appContext == null)
			return false;

		ActivityManager activityManager = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null)
			return false;

		// Compares the package of the top activity in the most recent task with this app's
		// package.
		List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
		return taskList.get(0).topActivity.getPackageName().equals(
				appContext.getPackageName());
	}

	/**
	 * Each action gets its own broadcast PendingIntent. Intents with different actions do not
	 * match, so they can share request code 0. Unknown tags fall back to the DO_NOTHING action.
	 */
	private PendingIntent returnPendingIntentByTag(String tag) {
		if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE")) {
			Intent i = new Intent(
					"com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE");
			return PendingIntent.getBroadcast(appContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT")) {
			Intent i = new Intent("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT");
			return PendingIntent.getBroadcast(appContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING")) {
			Intent i = new Intent(
					"com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING");
			return PendingIntent.getBroadcast(appContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE")) {
			Intent i = new Intent("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE");
			return PendingIntent.getBroadcast(appContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT")) {
			Intent i = new Intent("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT");
			return PendingIntent.getBroadcast(appContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			Intent i = new Intent(
					"com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING");
			return PendingIntent.getBroadcast(appContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
	}

	/**
	 * 更新图片
	 */
	public void updateNotificationBigView() {
		SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();

		if (sound == null || notification == null)
			return;

		// The large cover is loaded only on SDK 16 or later and only when the big view exists.
		// This call passes -1 where the other cover loads pass R.drawable.ting.
		if (Build.VERSION.SDK_INT >= 16
				&& notification.bigContentView != null
				&& !Utilities.isBlank(sound.coverLarge)) {
			ImageManager2.from(appContext).displayImage(
					notification.bigContentView, R.id.img_notifyIcon,
					sound.coverLarge, -1, mRemoteViewCallback);
		}
	}

	private void createNotificationPlayerController() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service == null)
			return;

		int sdk = Build.VERSION.SDK_INT;

		List<SoundInfo> playlist = PlayListControl.getPlayListManager().playlist;

		SoundInfo currentPlayTrack = PlayListControl.getPlayListManager().getCurSound();

		if (currentPlayTrack == null)
			return;

		// android 4.0以上用自定控件
		if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// From SDK 14 the notification is built only once, with a custom small layout and,
			// from SDK 16, a big one. Later calls change nothing; updates go through
			// updateNotifyNextButton and updateNoification.
			if (notification == null) {
				// notification自定义view生成
				notification = new Notification();
				notification.icon = R.drawable.ting;
				notification.tickerText = "声海";
				notification.when = System.currentTimeMillis();

				Intent mainActivityIntent = new Intent(appContext,
						MainTabActivity2.class);
				mainActivityIntent.putExtra(AppConstants.FRAGMENT_EXTRA_KEY,
						PlayerFragment.class);
				mainActivityIntent
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				notification.contentView = new RemoteViews(
						appContext.getPackageName(),
						R.layout.notify_show_playmusic);

				notification.contentView.setTextViewText(
						R.id.txt_notifyMusicName, currentPlayTrack.title);

				notification.contentView
						.setTextViewText(
								R.id.txt_notifyNickName,
								currentPlayTrack.nickname);
				// The big view, with its close button and cover image, exists only from SDK 16.
				if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {

					// ver16以后用大view
					notification.bigContentView = new RemoteViews(
							appContext.getPackageName(),
							R.layout.notify_show_playmusic_big);

					notification.bigContentView.setTextViewText(
							R.id.txt_notifyMusicName,
							currentPlayTrack.title);

					notification.bigContentView
							.setTextViewText(
									R.id.txt_notifyNickName,
									currentPlayTrack.nickname);

					// 大view 退出功能
					notification.bigContentView
							.setOnClickPendingIntent(
									R.id.img_notifyClose,
									returnPendingIntentByTag("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT"));

					String albumUrl = Utilities
							.isBlank(currentPlayTrack.coverLarge) ? currentPlayTrack.coverSmall
							: currentPlayTrack.coverLarge;

					ImageManager2.from(appContext).displayImage(
							notification.bigContentView, R.id.img_notifyIcon,
							albumUrl, R.drawable.ting, mRemoteViewCallback);
				}

				// 判断是否是第一首，禁止上一曲按钮
				if (null != playlist && playlist.size() > 0) {
					// Prev and next are disabled at the ends of the playlist. For example, index 0
					// of 1 disables both buttons, and index 4 of 5 disables only next.
					int curIndex = PlayListControl.getPlayListManager().curIndex;
					int playList_size = PlayListControl.getPlayListManager().getSize();
					if (curIndex == 0) {
						disablePreBtn(true);

						if (playList_size == 1)
							disableNextBtn(true);
						else
							disableNextBtn(false);

					} else if (curIndex == playList_size - 1) {
						disableNextBtn(true);
						disablePreBtn(false);
					} else {
						disablePreBtn(false);
						disableNextBtn(false);
					}
				}

				// 播放,暂停控制
				notification.contentView
						.setOnClickPendingIntent(
								R.id.img_notifyPlayOrPause,
								returnPendingIntentByTag("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE"));

				if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {

					notification.bigContentView
							.setOnClickPendingIntent(
									R.id.img_notifyPlayOrPause,
									returnPendingIntentByTag("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE"));
				}

				// The creation time, truncated to int, serves as the request code.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						appContext, (int) notification.when,
						mainActivityIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				notification.contentIntent = pendingIntent;

				// startForeground ties the notification with id 3 to the service. The other
				// methods update or cancel it through the same id.
				service.startForeground(3, notification);
			}
		}

		else if (sdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Below SDK 14 only the title is shown. An existing notification gets its title
			// refreshed and is posted again.
			if (notification == null) {
				// notification自定义view生成
				notification = new Notification();
				notification.icon = R.drawable.ting;
				notification.tickerText = "声海";
				notification.when = System.currentTimeMillis();

				Intent mainActivityIntent = new Intent(appContext,
						MainTabActivity2.class);
				mainActivityIntent.putExtra(AppConstants.FRAGMENT_EXTRA_KEY,
						PlayerFragment.class);
				mainActivityIntent
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				notification.contentView = new RemoteViews(
						appContext.getPackageName(),
						R.layout.notify_show_playmusic_under_14);

				notification.contentView.setTextViewText(
						R.id.txt_notifyMusicName, currentPlayTrack.title);

				PendingIntent pendingIntent = PendingIntent.getActivity(
						appContext, 0, mainActivityIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				notification.contentIntent = pendingIntent;

				service.startForeground(3, notification);
			}// notification循环更新结束
			else {
				NotificationManager nm = (NotificationManager) appContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notification.contentView.setTextViewText(
						R.id.txt_notifyMusicName, currentPlayTrack.title);
				nm.notify(3, notification);
			}

		}
	}

	/**
	 * 禁止下一曲按钮
	 * 
	 * @param status 为true时禁止下一曲按钮
	 */
	private void disableNextBtn(boolean status) {

		int sdk = Build.VERSION.SDK_INT;

		// The small view swaps both the icon and the target of the next button. A disabled button
		// points at the DO_NOTHING action.
		if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && notification != null
				&& notification.contentView != null) {
			int id = R.drawable.notify_next_xml;
			String tag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT";
			if (status) {
				id = R.drawable.notify_disnext_normal;
				tag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING";
			}
			notification.contentView.setImageViewResource(R.id.img_notifyNext,
					id);
			notification.contentView.setOnClickPendingIntent(
					R.id.img_notifyNext, returnPendingIntentByTag(tag));
		}

		if (sdk >= Build.VERSION_CODES.JELLY_BEAN && notification != null
				&& notification.bigContentView != null) {
			int id = R.drawable.next_play_selector_transparent;
			String tag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT";
			if (status) {
				id = R.drawable.next_icon_transparent_disable;
				tag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING";
			}
			notification.bigContentView.setImageViewResource(
					R.id.img_notifyNext, id);
			notification.bigContentView.setOnClickPendingIntent(
					R.id.img_notifyNext, returnPendingIntentByTag(tag));
		}
	}

	/**
	 * 禁止上一曲按钮
	 * 
	 * @param status 为true时禁止上一曲按钮
	 */
	private void disablePreBtn(boolean status) {

		int sdk = Build.VERSION.SDK_INT;

		// Only the big view has a previous button, so this does nothing below SDK 16 or when there
		// is no big view.
		if (sdk >= Build.VERSION_CODES.JELLY_BEAN && notification != null
				&& notification.bigContentView != null) {
			int id = R.drawable.pre_play_selector_transparent;
			String tag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE";
			if (status) {
				id = R.drawable.pre_icon_transparent_disable;
				tag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING";
			}
			notification.bigContentView.setImageViewResource(R.id.img_notifyPre,
					id);
			notification.bigContentView.setOnClickPendingIntent(
					R.id.img_notifyPre, returnPendingIntentByTag(tag));
		}
	}

	/**
	 * 切换音乐后更新通知栏上一曲按钮、下一曲按钮、标题
	 */
	private void updateNotifyNextButton() {

		// Returns early when no notification exists yet or the playlist is empty. In that case the
		// first start builds the notification instead.
		if (PlayListControl.getPlayListManager() == null
				|| PlayListControl.getPlayListManager().playlist == null
				|| PlayListControl.getPlayListManager().playlist.size() == 0
				|| notification == null || appContext == null)
			return;

		NotificationManager nm = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		SoundInfo sound = PlayListControl.getPlayListManager()
				.getCurSound();

		if (sound == null)
			return;

		int sdk = Build.VERSION.SDK_INT;

		if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			notification.contentView.setTextViewText(
					R.id.txt_notifyMusicName, sound.title);
			
			notification.contentView.setTextViewText(R.id.txt_notifyNickName,
					sound.nickname);

			if (sdk >= Build.VERSION_CODES.JELLY_BEAN
					&& notification.bigContentView != null) {

				String albumUrl = Utilities.isBlank(sound.coverLarge) ? sound.coverSmall
						: sound.coverLarge;

				ImageManager2.from(appContext).displayImage(
						notification.bigContentView, R.id.img_notifyIcon,
						albumUrl, R.drawable.ting, mRemoteViewCallback);

				notification.bigContentView.setTextViewText(
						R.id.txt_notifyMusicName, sound.title);

				notification.bigContentView
						.setTextViewText(
								R.id.txt_notifyNickName,
								sound.nickname);
			}

			// 判断是否是第一首，禁止上一曲按钮
			int curIndex = PlayListControl.getPlayListManager().curIndex;
			int playList_size = PlayListControl.getPlayListManager().getSize();
			if (curIndex == 0) {
				disablePreBtn(true);

				if (playList_size == 1)
					disableNextBtn(true);
				else
					disableNextBtn(false);
			} else if (curIndex == playList_size - 1) {
				disableNextBtn(true);
				disablePreBtn(false);
			} else {
				disablePreBtn(false);
				disableNextBtn(false);
			}
		} else {
			notification.contentView.setTextViewText(
					R.id.txt_notifyMusicName, sound.title);
		}
		nm.notify(3, notification);
	}

	/**
	 * 根据播放状态更新通知栏播放/暂停按钮
	 * 
	 * @param status
	 *            更新状态
	 */
	private void updateNoification(int status) {
		// Only SDK 14+ notifications are changed. STATE_STARTED shows the pause icon, and every
		// other status shows the play icon.
		int sdk = Build.VERSION.SDK_INT;
		NotificationManager nm;
		if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && notification != null) {
			nm = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			switch (status) {
			case STATE_STARTED:
				notification.contentView
						.setImageViewResource(R.id.img_notifyPlayOrPause,
								R.drawable.notify_pause_xml);
				if (sdk >= Build.VERSION_CODES.JELLY_BEAN
						&& notification.bigContentView != null) {
					notification.bigContentView
							.setImageViewResource(
									R.id.img_notifyPlayOrPause,
									R.drawable.notify_pause_xml);
				}
				break;
			case STATE_PAUSE:
				notification.contentView
						.setImageViewResource(R.id.img_notifyPlayOrPause,
								R.drawable.notify_play_xml);
				if (sdk >= Build.VERSION_CODES.JELLY_BEAN
						&& notification.bigContentView != null) {
					notification.bigContentView
							.setImageViewResource(
									R.id.img_notifyPlayOrPause,
									R.drawable.notify_play_xml);
				}
				break;
			default:
				notification.contentView
						.setImageViewResource(R.id.img_notifyPlayOrPause,
								R.drawable.notify_play_xml);
				if (sdk >= Build.VERSION_CODES.JELLY_BEAN
						&& notification.bigContentView != null) {
					notification.bigContentView
							.setImageViewResource(
									R.id.img_notifyPlayOrPause,
									R.drawable.notify_play_xml);
				}
				break;
			}
			nm.notify(3, notification);
		}
	}

	/**
	 * 移除全部通知栏
	 */
	public void removeNotifications() {
		// Cancels id 3 and drops the object, so the next start builds a new notification.
		if (notification != null) {
			NotificationManager nMgr = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(3);
			notification = null;
		}
	}

	/**
	 * 启用wifiLock
	 */
	private void enableWifiLock() {
		// The Wi-Fi lock is taken only for network playback and only when getNetType returns 1.
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null && service.isPlayFromNetwork()
				&& NetworkUtils.getNetType(appContext) == 1) {
			WifiLockHelper wifiLockHelper = WifiLockHelper
					.getInstance(appContext);
			if (wifiLockHelper != null)
				wifiLockHelper.acquireWifiLock();
		}
	}

	/**
	 * 停止wifiLock
	 */
	private void disableWifiLock() {
		WifiLockHelper wifiLockHelper = WifiLockHelper
				.getInstance(appContext);
		if (wifiLockHelper != null)
			wifiLockHelper.releaseWifiLock();
	}

	/**
	 * 声音准备好
	 */
	public void updateOnSoundPrepared(int totalPlayTime) {
		// Notifies each non-null listener in list order, on the calling thread.
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener.onSoundPrepared(totalPlayTime);
			}
		}
	}

	// 播放开始
	public void updateOnPlayStarted() {
		// 外部监听callback
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener.onPlayStarted();
			}
		}

		// 发送播放状态广播
		if (appContext != null) {
			// Besides the listeners, a start is also announced by an app-wide broadcast.
			Intent intent = new Intent("ximalaya.action.player.START");
			appContext.sendBroadcast(intent);
		}

	}

	// 播放暂停
	public void updateOnPlayPaused() {
		// 外部监听callback
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener.onPlayPaused();
			}
		}

		// 发送播放状态广播
		if (appContext != null) {
			Intent intent = new Intent("ximalaya.action.player.PAUSE");
			appContext.sendBroadcast(intent);
		}
	}

	// 播放完成
	public void updateOnPlayCompleted() {
		// 外部监听callback
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener.onPlayCompleted();
			}
		}

		// 发送播放状态广播
		if (appContext != null) {
			// Completion sends the same broadcast action as pause.
			Intent intent = new Intent("ximalaya.action.player.PAUSE");
			appContext.sendBroadcast(intent);
		}
	}

	// 缓冲进度
	public void updateOnBufferUpdated(int bufferUpdatePercent) {
		// 外部监听callback
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener
							.onBufferUpdated(bufferUpdatePercent);
			}
		}
	}

	// 播放进度
	public void updateOnPlayProgressUpdate(int currPosition, int duration) {
		// Out-of-range values are dropped, e.g. position 5000 with duration 3000.
		if (currPosition >= 0 && duration >= 0 && currPosition <= duration) {
			if (mPlayerStatusUpdateListenerList != null) {
				for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
					if (onPlayerStatusUpdateListener != null)
						onPlayerStatusUpdateListener.onPlayProgressUpdate(
								currPosition, duration);
				}
			}
		}
	}

	// 播放加载状态
	public void updateOnPlayerBuffering(boolean isBuffering) {
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener
							.onPlayerBuffering(isBuffering);
			}
		}
	}

	// 开始播放广告
	public void updateOnStartPlayLogo() {

		// isPlayingAds is set before the listeners run, so they already see the logo state.
		// updateOnLogoPlayFinished clears it the same way.
		isPlayingAds = true;
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener.onStartPlayLogo();
			}
		}
	}

	// 播放广告完成
	public void updateOnLogoPlayFinished() {

		isPlayingAds = false;
		if (mPlayerStatusUpdateListenerList != null) {
			for (OnPlayerStatusUpdateListener onPlayerStatusUpdateListener : mPlayerStatusUpdateListenerList) {
				if (onPlayerStatusUpdateListener != null)
					onPlayerStatusUpdateListener.onLogoPlayFinished();
			}
		}
	}

	final void callStateIdle() {
		// Resumes only when callStateRinging paused this player. A pause made by the user leaves
		// telPauseFlag false, so playback stays paused.
		if (null!= mediaplayer && !mediaplayer.isPlaying() && telPauseFlag) {
			// 只有来电时自己暂停的，才会在电话挂断后重新播放

			try {

				start();

				telPauseFlag = false;// 重置为自动恢复播放

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	final void callStateRinging() {
		if (null != mediaplayer) {
			// 正在播放
			if (mediaplayer.isPlaying()) {
				// Only a player that is playing is paused and flagged, so callStateIdle leaves
				// playback that was already paused alone.
				pause();

				telPauseFlag = true;
			}
		}
	}

}

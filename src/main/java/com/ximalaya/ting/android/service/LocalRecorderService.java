/*
 * Records microphone audio to a temporary file and plays it back, keeping one static instance
 * while the service exists. startre prepares a new MediaRecorder and starts a 200 ms Timer running
 * RecordingTimerTask, which reads the static status and pushes amplitude, elapsed time and
 * progress to the OnRecordingListener. createMediaPlayer loads the same file, and
 * PlayerPreparedListener starts it. A call-state listener pauses playback during calls and resumes
 * it afterwards.
 */
package com.ximalaya.ting.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalRecorderService extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	 */
	private static LocalRecorderService service = null;
	public static volatile int status = 0;// 0为停止 1为录音 2为播放 3停止播放 5暂停播放
	private MediaRecorder mMediaRecorder;
	MediaPlayer mMediaPlayer = null;
	private File tempFile = null;
	private List<Integer> list = new ArrayList<Integer>();
	int mtime = 0;
	/**
	 * Marks that a call, not the user, paused playback, so only that pause is resumed when the
	 * call ends.
	 */
	private boolean telPauseFlag = false;
	public static int playTime = 0;
	public volatile int lastSoundDur = 0;
	public volatile int lastPlaySoundDur = 0;
	private TelephonyManager tManager;
	private PhoneCallListener phoneCallListener;
	/**
	 * Created once by the first startre and then reused, because a TimerTask can be scheduled only
	 * once.
	 */
	private Timer timer;
	private TimerTask task = null;
	/**
	 * Wall-clock start of recording or playback in milliseconds; -1 means no timing is active.
	 */
	long startTime;
	private BroadcastReceiver mBroReceiver = new HeadsetPlugReceiver(this);
	OnRecordingListener onRecordingListener;

	public void setOnRecordingListener(OnRecordingListener onRecordingListener) {
		this.onRecordingListener = onRecordingListener;
	}

	public static LocalRecorderService getInstance() {
		return service;
	}

	@Override
	public void onCreate() {
		service = this;
		showNotification();
		initData();
		task = new RecordingTimerTask(this);
	}

	public long recordingDur() {
		return (System.currentTimeMillis() - this.startTime) / 1000;
	}

	public class LocalBinder extends Binder {
		public LocalRecorderService getService() {
			return LocalRecorderService.this;
		}
	}

	private void initData() {
		tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		tManager.listen(phoneCallListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(mBroReceiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;

	}

	@Override
	public void onDestroy() {
		try {
			if (mMediaRecorder != null) {
				// A live recorder is stopped through stopre before release; otherwise reset
				// returns it to idle. Failures are ignored so the rest of the cleanup still runs.
				if (status == 1)
					stopre();
				else
					mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		} catch (Exception e) {

		}
		if (mMediaPlayer != null) {
			if (status == 2) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;

		}
		if (tManager != null && phoneCallListener != null)
			tManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		phoneCallListener = null;
		if (task != null)
			task.cancel();
		task = null;
		if (timer != null)
			timer.cancel();
		timer = null;
		if (mBroReceiver != null)
			unregisterReceiver(mBroReceiver);
		mBroReceiver = null;
		service = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final IBinder mBinder = new LocalBinder();
	private int waveformHeight = 100;

	private void showNotification() {
	}

	class PhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			super.onCallStateChanged(state, phoneNumber);
			switch (state) {
			// Ringing pauses playback and sets telPauseFlag. Recording is not stopped here; the
			// listener is told, so it can stop it.
			case TelephonyManager.CALL_STATE_RINGING:// 响铃
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					pause();
					telPauseFlag = true;
				}
				if (status == 1 && onRecordingListener != null)
					onRecordingListener.onPhoneRing_StopRecord();
				break;
			case TelephonyManager.CALL_STATE_IDLE:// 待机
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()
						&& telPauseFlag)
					try {
						start();
						telPauseFlag = false;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 拨打电话
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					pause();
					telPauseFlag = true;
				}
				break;
			}
		}
	}

	/**
	 * Releases any earlier recorder and makes sure AppConstants.recordDir exists. It then prepares
	 * a new recorder that writes to a new uniquely named temp file, which tempFile then points to.
	 */
	public void initRecording() throws Exception {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
		}
		String fileDurPath = AppConstants.recordDir;
		File d_file = new File(fileDurPath);
		if (!d_file.exists()) {
			d_file.mkdirs();
		}

		mMediaRecorder = new MediaRecorder();
		// MediaRecorder needs the audio source before the output format, the format before the
		// encoder, and the output file before prepare.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// API 10 and up record AAC in MPEG-4 at 44.1 kHz and 128 kbps; older devices use AMR-NB in
		// 3GP at 8 kHz and 12.2 kbps.
		if (Build.VERSION.SDK_INT >= 10) {
			mMediaRecorder.setAudioSamplingRate(44100);
			mMediaRecorder.setAudioEncodingBitRate(128000);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			tempFile = File.createTempFile("tempRecord", ".aac", d_file);
		} else {
			mMediaRecorder.setAudioSamplingRate(8000);
			mMediaRecorder.setAudioEncodingBitRate(12200);
			mMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			tempFile = File.createTempFile("tempRecord", ".amr", d_file);
		}
		mMediaRecorder.setOutputFile(tempFile.getAbsolutePath());
		mMediaRecorder
				.setOnErrorListener(new RecorderErrorListener(this));
		mMediaRecorder
				.setOnInfoListener(new RecorderInfoListener(this));
		mMediaRecorder.prepare();

	}

	public void startre() throws Exception {
		initRecording();
		mMediaRecorder.start();
		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 0, 200);
		}
		this.startTime = System.currentTimeMillis();
		status = 1;

	}

	public boolean isRecorder() {
		return status == 1;
	}

	public long stopre() {
		long dur = -1;
		// Acts on any nonzero status and returns -1 when already stopped. A failing stop or reset
		// is ignored, so the state is still cleared.
		if (status != 0) {
			try {
				mMediaRecorder.stop();
				mMediaRecorder.reset();
			} catch (Exception e) {

			}
			status = 0;
			lastSoundDur = 0;
			list.clear();
			// The duration must be read before startTime is reset to -1.
			dur = recordingDur();
			startTime = -1;
		}
		return dur;
	}

	private int waveformWidth;

	public void setWith(int with) {
		this.waveformWidth = with;

	}

	/**
	 * Appends one bar height per call while recording and returns the list itself. The peak
	 * becomes decibels, is clamped to 10..200, lowered by 40 and scaled by waveformHeight/60. For
	 * example, a peak of 1000 gives 60 dB, then 20, then 33. Heights under 15 become a random 15
	 * to 24. With waveformWidth 0, the remove on the empty list throws and the catch leaves the
	 * list empty.
	 */
	public List<Integer> getMaxAmplitude() {
		if (status != 1 || mMediaRecorder == null)
			return list;
		try {
			double ratio = mMediaRecorder.getMaxAmplitude();
			double db = 0;// 分贝
			if (ratio > 1)
				db = 20 * Math.log10(ratio);
			int max = (int) db;
			if (max < 10)
				max = 10;
			if (max > 200)
				max = 200;
			max = max - 40;
			max = (int) (max * waveformHeight * 1.0 / 60);
			if (max < 15)
				max = 15 + (int) (Math.random() * 10); // 15 ~ 24
			if (list.size() >= waveformWidth) {
				list.remove(0);
			}
			list.add(max);

		} catch (Exception e) {

		}
		return list;
	}

	public File getRecordingFile() {
		return tempFile != null ? tempFile : null;
	}

	/**
	 * Prepares asynchronously, and PlayerPreparedListener starts playback when it is ready. Any
	 * failure, including a null tempFile before any recording, is swallowed and leaves an
	 * unprepared player.
	 */
	public void createMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPrepareListener);
		mMediaPlayer.setOnCompletionListener(mCompleteListener);
		try {
			mMediaPlayer.setDataSource(tempFile.getAbsolutePath());
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {

		}
	}

	MediaPlayer.OnCompletionListener mCompleteListener = new PlaybackCompletionListener(
			this);

	MediaPlayer.OnPreparedListener mPrepareListener = new PlayerPreparedListener(
			this);

	public void start() {
		playTime = getDuration();
		status = 2;
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void stop()

	{
		status = 3;
		mMediaPlayer.stop();
		startTime = -1;
	}

	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			status = 5;
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
	}

	/**
	 * Duration in milliseconds, but 0 unless a player exists and status is 3, 4, 5 or 7. start
	 * reads it before setting status 2.
	 */
	public int getDuration() {
		if (mMediaPlayer != null
				&& (status == 3 || status == 4 || status == 5 || status == 7))
			return mMediaPlayer.getDuration();
		else
			return 0;
	}

	/**
	 * Playback progress as a percentage, 0 when not playing. Within 200 ms of the end it snaps to
	 * 100; for example, 9850 of 10000 ms gives 100, and 5000 gives 50.
	 */
	final int getPosition() {
		int pos = 0;

		if (mMediaPlayer != null && isPlaying()) {

			double cur = mMediaPlayer.getCurrentPosition();

			double end = mMediaPlayer.getDuration();
			if ((end - cur) <= 200)
				cur = end;
			pos = (int) ((cur / end) * 100);
		}
		return pos;
	}

	public long seek(long position) {
		mMediaPlayer.seekTo((int) position);

		return position;
	}

	/**
	 * updateAmplitude, updateRecordTime, updatePlayProgress and startPlayRecordSound are called
	 * from RecordingTimerTask on the Timer's thread, not the main thread.
	 */
	public interface OnRecordingListener {
		void updateAmplitude();

		void updatePlayProgress(int position);

		void startPlayRecordSound(int playSecond);

		void onSoundPlayCompletion();

		void updateRecordTime(long duration);

		void onPhoneRing_StopRecord();
	}
}

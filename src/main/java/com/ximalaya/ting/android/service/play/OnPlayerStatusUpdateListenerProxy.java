/*
 * Turns the player's listener interface into a base class where subclasses override only the
 * callbacks they need. Every callback is empty except start, pause and completion. Each of those
 * passes its status code to onPlayStatusUpdate, whose default calls onPlayStateChange.
 */
package com.ximalaya.ting.android.service.play;

/**
 * 播放状态监听器的空实现: 子类只需覆盖关心的回调. 开始、暂停和播放完成都归为一次
 * onPlayStatusUpdate(播放器状态 4、5 或 7), 再归为一次 onPlayStateChange.
 */
public abstract class OnPlayerStatusUpdateListenerProxy implements TingMediaPlayer.OnPlayerStatusUpdateListener {

	public OnPlayerStatusUpdateListenerProxy() {
	}

	/** 播放状态改变(开始、暂停、完成) */
	public void onPlayStateChange() {
	}

	/**
	 * A subclass that overrides this without calling super stops onPlayStateChange from firing for
	 * all three events.
	 */
	public void onPlayStatusUpdate(int status) {
		onPlayStateChange();
	}

	@Override
	public void onSoundPrepared(int duration) {
	}

	@Override
	public void onPlayStarted() {
		onPlayStatusUpdate(4);
	}

	@Override
	public void onPlayPaused() {
		onPlayStatusUpdate(5);
	}

	@Override
	public void onPlayCompleted() {
		onPlayStatusUpdate(7);
	}

	@Override
	public void onBufferUpdated(int percent) {
	}

	@Override
	public void onPlayProgressUpdate(int position, int duration) {
	}

	@Override
	public void onPlayerBuffering(boolean start) {
	}

	@Override
	public void onStartPlayLogo() {
	}

	@Override
	public void onLogoPlayFinished() {
	}
}

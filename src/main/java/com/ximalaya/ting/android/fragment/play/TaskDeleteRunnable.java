/*
 * On connection, the fragment's bound service is taken from the LocalMediaService singleton, not
 * from the binder. The fragment is registered for both kinds of updates, and the play button and
 * current sound are then brought in line.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;

/**
 * 播放界面与播放服务的连接: 连上后注册播放界面为两种监听器(onDestroyView 中移除).
 */
class TaskDeleteRunnable implements ServiceConnection {
	final PlayerFragment fragment;

	TaskDeleteRunnable(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.mBoundService = LocalMediaService.getInstance();
		// mIsBound is set even when no singleton instance exists; in that case no listeners are
		// registered.
		fragment.mIsBound = true;
		if (fragment.mBoundService != null) {
			fragment.mBoundService.setOnPlayerStatusUpdateListener(fragment);
			fragment.mBoundService.setOnPlayServiceUpdateListener(fragment);
			fragment.updatePlayPauseSwitchButton();
			// A service that this binding started may have changed the sound before the listener was set.
			PlayListControl list = PlayListControl.getPlayListManager();
			// Compares by reference; a different object means onSoundChanged runs with the list's
			// current index.
			if (fragment.mSoundInfo != list.getCurSound())
				fragment.onSoundChanged(list.curIndex);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the service reference is dropped; mIsBound keeps its value.
		fragment.mBoundService = null;
	}
}

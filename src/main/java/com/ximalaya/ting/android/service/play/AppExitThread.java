/*
 * Runs the exit off the calling thread: it takes the player's appContext, removes the
 * notifications, then stops LocalMediaService, whose onDestroy releases the player.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.content.Intent;

/**
 * 没有主界面时从通知栏退出: 去掉播放通知并停止播放服务.
 */
class AppExitThread extends Thread {
	final PlayerBroadcastReceiver receiver;

	AppExitThread(PlayerBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Context context = receiver.player.appContext;
		receiver.player.removeNotifications();
		context.stopService(new Intent(context, LocalMediaService.class));
	}
}

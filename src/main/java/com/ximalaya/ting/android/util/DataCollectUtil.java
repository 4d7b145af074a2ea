/*
 * Lazily created singleton that answers two questions for play statistics: which sound the play
 * list manager currently holds, and whether the media player is playing an ad. Both answers are
 * read live on each call; the only thing it keeps is the application context.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;

/**
 * 播放统计用的当前状态: 正在播放的声音, 以及是否在播放声音前的广告
 */
public class DataCollectUtil {

	private static DataCollectUtil instance;
	private final Context mContext;

	private DataCollectUtil(Context context) {
		// Holding the application context rather than the caller's means the singleton never keeps
		// an activity alive.
		mContext = context.getApplicationContext();
	}

	public static synchronized DataCollectUtil getInstance(Context context) {
		if (instance == null)
			instance = new DataCollectUtil(context);
		return instance;
	}

	public SoundInfo getSound() {
		return PlayListControl.getPlayListManager().getCurSound();
	}

	public boolean getAdPlayingState() {
		return TingMediaPlayer.getTingMediaPlayer(mContext).isPlayingAds;
	}
}

/*
 * Turns LocalMediaService callbacks into app-wide broadcasts. A sound change sends the current
 * sound, serialized as JSON by fastjson. A cancelled play sends the same pause action that
 * PlayerStatusBroadcaster uses.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.sound.SoundInfo;

/**
 * 播放服务状态广播发送器
 * 
 */
class PlayServiceBroadcaster implements LocalMediaService.OnPlayServiceUpdateListener {
    private Context context;

    public PlayServiceBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onSoundChanged(int index) {
        // The index argument is not used; the sound is read from PlayListControl, so a null
        // current sound is sent as JSON null.
        final SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
        Intent intent = new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_CHANGE_SOUND");
        intent.putExtra("ACTION_EXTRA_SOUNDINFO", JSON.toJSONString(sound));
        this.context.sendBroadcast(intent);
    }

	@Override
	public void onSoundInfoChanged(int index, SoundInfo s) {
		
	}

	@Override
	public void onPlayCanceled() {
		this.context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE"));
	}
}

/*
 * Plays a track whose id arrives from page script as text, and runs on the UI thread. If that
 * track is already the current sound and the service holds a URL, playback resumes in place.
 * Otherwise a SoundInfo carrying only the track id is handed to PlayTools.
 */
package com.ximalaya.ting.android.fragment.web;

import android.text.TextUtils;

import com.ximalaya.ting.android.fragment.web.WebFragment.JSInterface;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;

class PlaySoundRunnable implements Runnable {
	final JSInterface jsInterface;
	final String trackIdText;
	PlaySoundRunnable(JSInterface jsInterface,String soundId) {
		this.jsInterface = jsInterface;
		this.trackIdText = soundId;
	}
	@Override
	public void run() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
		// Empty or non-numeric text is ignored, which also keeps the parseLong calls below away
		// from letters.
		if(!TextUtils.isEmpty(trackIdText)&&TextUtils.isDigitsOnly(trackIdText)){
			// Example: text "42" with current trackId 42 and a non-empty current URL calls
			// start(); "43" takes the else branch.
			if(localMediaService!=null&&!TextUtils.isEmpty(localMediaService.getCurrentUrl())&&soundInfo!=null&&Long.parseLong(trackIdText)==soundInfo.trackId){
				localMediaService.start();
			}else{
				SoundInfo soundInfo1 = new SoundInfo();
				soundInfo1.trackId = Long.parseLong(trackIdText);
				PlayTools.gotoPlayWithoutUrl(13, soundInfo1, jsInterface.webFragment.getActivity(), false);
			}
		}
	}
}

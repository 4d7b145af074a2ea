/*
 * Handles taps on the play button: it registers the activity's play listener, then acts on the
 * media service's current state.
 */
package com.ximalaya.ting.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.service.play.LocalMediaService;

class PlayButtonClickListener implements View.OnClickListener {
	final MainTabActivity2 activity;
	PlayButtonClickListener(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}
	@Override
	public void onClick(View v) {
		activity.registerPlayListener();
		LocalMediaService mService = LocalMediaService.getInstance();
		// With no service instance, stop the button animation and show the static play icon.
		if(mService==null){
			activity.mAnimView.clearAnimation();
			activity.playIconImg.setVisibility(View.VISIBLE);
		}else {
			// State 0 only shows a toast and 1 and 3 open the player. State 2 resumes playback
			// first, but only when a current URL is set.
			switch (mService.getPlayServiceState()) {
			case 0:
				Toast.makeText(activity.getApplicationContext(), "没有播放内容", Toast.LENGTH_SHORT).show();
				break;
			case 1:
			case 3:
				activity.showPlayFragment();
				break;
			case 2:
				if(mService!=null && !TextUtils.isEmpty(mService.getCurrentUrl())){
					mService.start();
					activity.showPlayFragment();
				}
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Opens the input box in repost mode on the player screen for a logged-in user, or the login
 * screen otherwise.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class PlayerRepostClickListener implements View.OnClickListener {
	final PlayerFragment fragment;
	PlayerRepostClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (UserInfoMannage.hasLogined()) {
			// Type 2 makes PlayerCommentSendListener accept empty text and send type "2" with the
			// fragment's mParentId.
			fragment.mCommentType = 2;
			fragment.initLoginUserBindData();
			fragment.loadDefaultShareSetting();
			// Same guard as the comment listener: a new share-setting load starts only when none
			// exists or the previous one has finished.
			if(fragment.mLoadShareSetting == null || fragment.mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED){
				fragment.mLoadShareSetting = fragment.new LoadShareSettingTask();
				fragment.mLoadShareSetting.myexec();
			}
			fragment.mBottomMenuBar.setVisibility(View.GONE);
			fragment.mEmotionSelector.setHint("转采到我的主页,写一句评论");
			fragment.mEmotionSelector.setVisibility(View.VISIBLE);
			fragment.mSyncBar.setVisibility(View.VISIBLE);
		} else {
			Intent i = new Intent(fragment.mContext, LoginActivity.class);
			// With SINGLE_TOP, a LoginActivity already at the top of the stack is reused instead
			// of being launched again.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.startActivity(i);
		}
	}
}

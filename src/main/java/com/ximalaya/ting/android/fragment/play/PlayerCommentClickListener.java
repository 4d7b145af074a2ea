/*
 * Opens the comment box on the player screen for a logged-in user, or the login screen otherwise.
 * It writes straight into the owning fragment's fields: it sets the comment type that the send
 * listener reads later, refreshes share bindings and defaults, and hides the bottom menu bar while
 * the box is shown.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class PlayerCommentClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayerCommentClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (UserInfoMannage.hasLogined()) {
			// Type 1 marks a plain comment: PlayerCommentSendListener then rejects empty text and
			// sends "1" as the type.
			fragment.mCommentType = 1;
			fragment.mEmotionSelector.setHint("在此处写上您的评论");
			fragment.mEmotionSelector.setVisibility(View.VISIBLE);
			fragment.mSyncBar.setVisibility(View.VISIBLE);
			fragment.initLoginUserBindData();
			fragment.loadDefaultShareSetting();
			// A new share-setting load starts only when none exists or the last one has finished,
			// so a tap during a running load does not start a second one.
			if(fragment.mLoadShareSetting == null || fragment.mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED){
				fragment.mLoadShareSetting = fragment.new LoadShareSettingTask();
				fragment.mLoadShareSetting.myexec();
			}
			fragment.mBottomMenuBar.setVisibility(View.GONE);
		} else {
			Intent i = new Intent(fragment.mContext, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.startActivity(i);
		}
	}

}

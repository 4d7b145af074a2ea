/*
 * Captures one liker's UserInfo per avatar, so each avatar's click opens the home page for that
 * user's uid through the fragment.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundInfoDetail;

/**
 * 点赞过的人的头像: 打开他的主页.
 */
class LikeUserClickListener implements View.OnClickListener {
	final PlayerFragment fragment;
	final SoundInfoDetail.UserInfo user;

	LikeUserClickListener(PlayerFragment fragment, SoundInfoDetail.UserInfo user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		fragment.gotoHomePage(user.uid);
	}
}

/*
 * Acts as a plain click listener: each tap starts PlanTerminateActivity with an Intent built on
 * the fragment's mContext, and waits for no result.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.setting.PlanTerminateActivity;

/**
 * 定时关闭按钮: 打开定时停止播放的设置.
 */
class OnPlayerStatusUpdateListener implements View.OnClickListener {
	final PlayerFragment fragment;

	OnPlayerStatusUpdateListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.mContext, PlanTerminateActivity.class));
	}
}

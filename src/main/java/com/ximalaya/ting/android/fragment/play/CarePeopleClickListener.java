/*
 * Opens CarePersonListAct for a result. The request code GOSELECTCAREPERSON_REQUESTCODE is what
 * lets PlayerFragment pick this result out from the other results it receives.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.comments.CarePersonListAct;

/**
 * "@"按钮: 选一个关注的人, 结果(86, "name")回到 PlayerFragment.onActivityResult(175).
 */
class CarePeopleClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	CarePeopleClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivityForResult(new Intent(fragment.mContext, CarePersonListAct.class), PlayerFragment.GOSELECTCAREPERSON_REQUESTCODE);
	}
}

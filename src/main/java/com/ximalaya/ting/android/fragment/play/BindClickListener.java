/*
 * Base class for the platform sync buttons. Each subclass supplies its lgflag and its bound check.
 * A bound platform only has its sync flag flipped, while an unbound one starts AuthorizeActivity
 * for a result.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

/**
 * 同步栏上一个平台的按钮: 已绑定时切换是否同步到这个平台; 没绑定时去绑定
 * (lgflag 12 新浪, 13 QQ, 14 人人), 结果回到 PlayerFragment.onActivityResult(1114).
 */
abstract class BindClickListener implements View.OnClickListener {
	final PlayerFragment fragment;
	final int lgflag;

	BindClickListener(PlayerFragment fragment, int lgflag) {
		this.fragment = fragment;
		this.lgflag = lgflag;
	}

	/** 已绑定时切换同步并返回true */
	abstract boolean toggleShare();

	@Override
	public void onClick(View v) {
		if (toggleShare())
			return;
		// Records which platform is being bound before the activity starts, since all three
		// buttons share one request code.
		fragment.lastBindWeibo = lgflag;
		Intent intent = new Intent(fragment.mContext, AuthorizeActivity.class);
		intent.putExtra("lgflag", lgflag);
		fragment.startActivityForResult(intent, PlayerFragment.GOBINDWEIBO_REQUESTCODE);
	}
}

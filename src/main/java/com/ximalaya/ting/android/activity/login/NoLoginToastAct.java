/*
 * Static page that sets the act_nologin_toast layout and the title 登录后可以 through BaseActivity's
 * common bar; it has no listeners or data of its own.
 */
package com.ximalaya.ting.android.activity.login;

import android.os.Bundle;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

/**
 * 未登录时的提示: what logging in gives.
 */
public class NoLoginToastAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nologin_toast);
		initCommon();
		setTitleText("登录后可以");
	}
}

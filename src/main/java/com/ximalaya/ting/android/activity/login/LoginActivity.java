/*
 * Sets only the act_login layout, with no title bar and no listeners here; all behaviour lives in
 * what that layout holds.
 */
package com.ximalaya.ting.android.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ximalaya.ting.android.R;

/**
 * 登录界面: holds fragment.login.LoginFragment, which closes it once the user is logged in.
 */
public class LoginActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
	}
}

/*
 * Opens the registration activity from the login screen when the register link is tapped.
 */
package com.ximalaya.ting.android.fragment.login;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener
{

	final LoginFragment fragment;

	RegisterClickListener(LoginFragment loginFragment1)
	{
		fragment = loginFragment1;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(fragment.mCon, com.ximalaya.ting.android.activity.login.RegisterActivity.class);
        // With SINGLE_TOP, an existing registration activity at the top of the task is reused
        // instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
	}
}

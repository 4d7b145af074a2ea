/*
 * Listener the login screen attaches to its forgot-password text; it holds the owning fragment,
 * and its onClick takes no action.
 */
package com.ximalaya.ting.android.fragment.login;

import android.view.View;

class ForgotPasswordListener implements View.OnClickListener
{
	ForgotPasswordListener(LoginFragment loginFragment1)
	{
		fragment = loginFragment1;
	}

	final LoginFragment fragment;

	public void onClick(View view)
	{
	}
}

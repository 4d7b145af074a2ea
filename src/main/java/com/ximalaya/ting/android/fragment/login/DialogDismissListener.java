/*
 * Handles the login alert's confirm button by dismissing that dialog; the fragment reference it
 * keeps is never read.
 */
package com.ximalaya.ting.android.fragment.login;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener
{

	DialogDismissListener(LoginFragment loginFragment1)
	{
		fragment = loginFragment1;
	}

	final LoginFragment fragment;

	public void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
	}
}

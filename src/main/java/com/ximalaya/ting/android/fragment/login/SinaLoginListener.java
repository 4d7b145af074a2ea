/*
 * Click handler for the Sina login button. When the device reports a network connection, it calls
 * the fragment's sinaLogin; otherwise it shows a long network-error toast.
 */
package com.ximalaya.ting.android.fragment.login;

import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class SinaLoginListener implements View.OnClickListener
{

	final LoginFragment fragment;

	SinaLoginListener(LoginFragment loginFragment1)
	{
		fragment = loginFragment1;
	}

	public void onClick(View view)
	{
		if(ToolUtil.isConnectToNetwork(fragment.mCon))
			fragment.sinaLogin();
		else
			Toast.makeText(fragment.mActivity, fragment.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
	}
}

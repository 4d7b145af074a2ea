/*
 * Click handler for the QQ login button. If the device reports a network connection, it starts the
 * fragment's QQLogin flow; otherwise it shows a long network-error toast.
 */
package com.ximalaya.ting.android.fragment.login;

import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class QQLoginListener implements View.OnClickListener
{
	QQLoginListener(LoginFragment loginFragment1)
	{
		fragment =loginFragment1;
	}

	final LoginFragment fragment;

	public void onClick(View view)
	{
		if(ToolUtil.isConnectToNetwork(fragment.mCon))
			fragment.QQLogin();
		else
			Toast.makeText(fragment.mActivity, fragment.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
	}
}

/*
 * Handles the account login button: it reads the name and password from the fragment's fields,
 * checks for a network, validates the input and then passes it to the fragment's ximalayaLogin.
 */
package com.ximalaya.ting.android.fragment.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class LoginClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	LoginClickListener(LoginFragment loginFragment1)
	{
		fragment = loginFragment1;
	}

	public void onClick(View view)
	{
		String name, pwd;
		// Both values are trimmed, so a field holding only spaces counts as empty below.
		name = fragment.lg_nameEditText.getText().toString().trim();
		pwd = fragment.lg_pwdEditText.getText().toString().trim();
		// Without a network no validation runs; a long network-error toast is shown instead.
		if(ToolUtil.isConnectToNetwork(fragment.mCon))
		{
			// Empty fields are reported first. A name must then pass either the email or the phone
			// check, so a name that is neither gets the format-error dialog and no login starts.
			if(TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))
				fragment.dialog((new StringBuilder()).append(fragment.getString(R.string.login_toast_null)).append("！").toString());
			else if(!ToolUtil.verifiEmail(name) && !ToolUtil.verifiPhone(name))
				fragment.dialog("用户名格式输入有误！");
			else
				fragment.ximalayaLogin(name, pwd);
		}else{
			Toast.makeText(fragment.mActivity, fragment.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
		}
	}
}

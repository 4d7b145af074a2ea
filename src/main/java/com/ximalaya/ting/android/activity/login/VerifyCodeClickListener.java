/*
 * Submits the code through RegisterSubmitTask only when the trimmed input is exactly six
 * characters. For example, " 12345 " trims to length 5 and shows an error dialog instead.
 */
package com.ximalaya.ting.android.activity.login;

import android.view.View;

class VerifyCodeClickListener implements View.OnClickListener{
	final RegisterVerifyCode registerActivity;
	VerifyCodeClickListener(RegisterVerifyCode code){
		this.registerActivity = code;
	}
	public void onClick(View v) {
		int len = registerActivity.vcEditText.getText().toString().trim().length();
		if (len != 6) {
			registerActivity.dialog("验证码输入有误");
			return;
		}
		
		 registerActivity.new RegisterSubmitTask().myexec();
	}
}

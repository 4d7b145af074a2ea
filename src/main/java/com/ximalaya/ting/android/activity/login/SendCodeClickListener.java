/*
 * Starts CheckRegisterTask and resets RegisterVerifyCode.time to 180, but only when time is 0 or
 * less, or at least 180; a click with any value strictly between does nothing.
 */
package com.ximalaya.ting.android.activity.login;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
	final RegisterVerifyCode registerActivity;
	SendCodeClickListener(RegisterVerifyCode code){
		this.registerActivity = code;
	}
	
	
	public void onClick(View v) {
		if (registerActivity.time >= 180 || registerActivity.time <= 0) {
			registerActivity.time = 180;
			new CheckRegisterTask(this).myexec();
		}
	}
}

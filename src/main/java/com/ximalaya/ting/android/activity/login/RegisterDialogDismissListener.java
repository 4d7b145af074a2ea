/*
 * Dialog button listener created with a RegisterVerifyCode; any button press simply dismisses the
 * dialog.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

class RegisterDialogDismissListener implements DialogInterface.OnClickListener{

    final RegisterVerifyCode registerActivity;
    RegisterDialogDismissListener(RegisterVerifyCode code){
       this.registerActivity = code;
    }
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
	
}

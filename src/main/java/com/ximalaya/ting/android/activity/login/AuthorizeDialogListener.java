/*
 * Dialog button listener built with an AuthorizeActivity; whichever button is pressed, it simply
 * closes the dialog.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

class AuthorizeDialogListener implements android.content.DialogInterface.OnClickListener {
	final AuthorizeActivity activity;
	AuthorizeDialogListener(AuthorizeActivity activity){
		this.activity = activity;
	}
	
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Receives the typed picture code and its UUID and starts registration with them.
 */
package com.ximalaya.ting.android.activity.login;

import com.ximalaya.ting.android.view.MyVerificationCodeDialogFragment;

/**
 * The picture code typed for an e-mail registration: registers with it.
 */
class UpgradeConfirmListener implements MyVerificationCodeDialogFragment.VerificationCodeCallback {
	final RegisterActivity.CheckCodeTask task;

	UpgradeConfirmListener(RegisterActivity.CheckCodeTask task) {
		this.task = task;
	}

	public void onVerificationCodeSucess(String verificationCode, String checkUUID) {
		// The code and UUID are stored on the activity before a new RegisterTask is created and
		// started.
		task.activity.checkCode = verificationCode;
		task.activity.checkUUId = checkUUID;
		task.activity.new RegisterTask().myexec();
	}
}

/*
 * Shows the reg_agreement_text string resource in the register activity's own dialog; nothing else
 * on the screen changes.
 */
package com.ximalaya.ting.android.activity.login;

import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * 服务协议: shows the agreement the user accepts by registering.
 */
class AgreementClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	AgreementClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dialog(activity.getString(R.string.reg_agreement_text));
	}
}

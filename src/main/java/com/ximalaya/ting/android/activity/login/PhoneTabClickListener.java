/*
 * Sets type to 0, which SubmitClickListener reads to check text1 as a phone number and to start
 * RegisterTask directly.
 */
package com.ximalaya.ting.android.activity.login;

import android.view.View;

/**
 * The phone tab of the register screen (btnE): registers with a phone number and an SMS code.
 */
class PhoneTabClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	PhoneTabClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.type = 0;
		activity.btnE.setSelected(true);
		activity.btnP.setSelected(false);
		// Called after type changes, so the hints match the phone form.
		activity.setEdittextHint();
	}
}

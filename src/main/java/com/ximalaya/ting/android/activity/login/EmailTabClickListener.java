/*
 * Sets type to 1, which SubmitClickListener reads to check text2 as an e-mail address and to start
 * CheckCodeTask.
 */
package com.ximalaya.ting.android.activity.login;

import android.view.View;

/**
 * The e-mail tab of the register screen (btnP): registers with an e-mail address and a picture code.
 */
class EmailTabClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	EmailTabClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.type = 1;
		activity.btnP.setSelected(true);
		activity.btnE.setSelected(false);
		// Called after type changes, so the hints follow the new type.
		activity.setEdittextHint();
	}
}

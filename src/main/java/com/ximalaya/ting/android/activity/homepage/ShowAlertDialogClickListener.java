/*
 * Delegates a click to showAlertDialog on the group-editing activity; the dialog's content is
 * built there, not here.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

class ShowAlertDialogClickListener implements View.OnClickListener
{
	final EditFollowingGroupActivity activity;
	
	ShowAlertDialogClickListener(EditFollowingGroupActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAlertDialog();
	}

}

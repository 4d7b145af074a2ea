/*
 * Handles the dialog's cancel choice by setting the toggle view back to checked, which leaves the
 * follow state unchanged; the adapter field is never read.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

class UserFollowCancelListener implements DialogInterface.OnClickListener {

	final UserListAdapter adapter;
	final View view;
	
	UserFollowCancelListener(UserListAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ToggleButton)view).setChecked(true);
	}

}

/*
 * Handles the confirm choice of a follow dialog by passing the user model and the toggle view to
 * the adapter's setGroupRequest; it does not dismiss the dialog itself.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.personal_info.UserInfoModel;

class UserFollowConfirmListener implements DialogInterface.OnClickListener {

	final UserListAdapter adapter;
	final UserInfoModel model;
	final View view;
	
	UserFollowConfirmListener(UserListAdapter adapter, UserInfoModel model, View view) {
		this.adapter = adapter;
		this.model = model;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.setGroupRequest(model, view);
	}

}

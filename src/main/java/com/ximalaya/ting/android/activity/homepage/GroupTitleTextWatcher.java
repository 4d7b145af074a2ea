/*
 * Copies each edit of a group-title field into the FollowGroup and sets the activity's isEdit
 * flag. Unlike GroupNameTextWatcher, it neither changes the group's state nor touches a hint view;
 * the other two callbacks only log.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.text.Editable;
import android.text.TextWatcher;

import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.Logger;

class GroupTitleTextWatcher implements TextWatcher
{
	final EditFollowingGroupActivity activity;
	final FollowGroup group;
	
	GroupTitleTextWatcher(EditFollowingGroupActivity activity , FollowGroup group) {
		this .activity = activity;
		this .group = group;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.log("onTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Logger.log("beforeTextChanged");
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.activity.isEdit = true;
		Logger.log("afterTextChanged" + s.toString());
		// The title is replaced by the whole current text, so an emptied field gives an empty
		// string.
		this.group.title = s.toString();
	}
}

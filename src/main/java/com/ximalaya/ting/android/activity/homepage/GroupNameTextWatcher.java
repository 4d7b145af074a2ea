/*
 * Copies each edit of a group-name field into its FollowGroup, marks the group "update" and the
 * activity as edited, and clears the paired nameView hint once the name is non-empty.
 * beforeTextChanged and onTextChanged only log; afterTextChanged does all the work.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.Logger;

class GroupNameTextWatcher implements TextWatcher
{
	final EditFollowingGroupActivity activity;
	final FollowGroup group;
	final TextView nameView;
	
	GroupNameTextWatcher(EditFollowingGroupActivity activity , FollowGroup group , TextView nameView) {
		this .activity = activity;
		this .group = group;
		this .nameView = nameView;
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
		this.group.title = s.toString();
		// Every change, including emptying the field, tags the group "update" and overwrites any
		// earlier state on this object.
		this.group.state = "update";
		// The hint is only cleared here, never set; an empty name leaves the current hint as it
		// is.
		if(!"".equals(this.group.title))
		{
			this.nameView.setText("");
		}
	}
}

/*
 * Delegates a click to createGroupView on the group-editing activity, the same call that
 * CreateGroupClickListener makes.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

class CreateGroupButtonClickListener implements View.OnClickListener
{
	final EditFollowingGroupActivity activity;
	
	CreateGroupButtonClickListener(EditFollowingGroupActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createGroupView();
	}
}

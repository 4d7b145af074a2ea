/*
 * Delegates a click to createGroupView on the group-editing activity, the same call that
 * CreateGroupButtonClickListener makes.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

class CreateGroupClickListener implements View.OnClickListener
{
	final EditFollowingGroupActivity activity;
	
	CreateGroupClickListener(EditFollowingGroupActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createGroupView();
	}
}

/*
 * Delegates a click to editComplete on the group-editing activity, which finishes the current
 * round of group edits.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

class EditCompleteClickListener implements View.OnClickListener
{
	final EditFollowingGroupActivity activity;
	
	EditCompleteClickListener(EditFollowingGroupActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editComplete();
	}

}

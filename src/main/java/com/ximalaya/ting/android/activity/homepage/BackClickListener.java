/*
 * Forwards a click on its view to the group-editing activity's onBackPressed, so the view acts
 * like the system back key.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final EditFollowingGroupActivity activity;
	
	BackClickListener(EditFollowingGroupActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}

}

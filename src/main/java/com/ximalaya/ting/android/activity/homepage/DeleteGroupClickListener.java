/*
 * Removes one group's row from the activity's item container on click and tags that group's
 * FollowGroup with state "delete" instead of dropping the object.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.model.follow.FollowGroup;

class DeleteGroupClickListener implements View.OnClickListener
{
	final EditFollowingGroupActivity activity;
	final RelativeLayout layout;
	final FollowGroup group;
	
	DeleteGroupClickListener(EditFollowingGroupActivity activity , RelativeLayout layout , FollowGroup group) {
		this .activity = activity;
		this .layout = layout;
		this .group = group;
	}

	@Override
	public void onClick(View v) {
		// Sets the activity's isEdit flag, as the text watchers in this package also do on every
		// change.
		this.activity.isEdit = true;
		this.activity.itemContainer.removeView(layout);
		this.group.state = "delete";
	}
}

/*
 * Same behaviour as EmptyGroupNameFocusListener, with nameView as the hint target: gaining focus
 * clears it, and losing focus with an empty group title writes the empty-name message.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.model.follow.FollowGroup;

class GroupNameFocusListener implements View.OnFocusChangeListener
{
	final EditFollowingGroupActivity activity;
	final TextView nameView;
	final FollowGroup group;
	
	GroupNameFocusListener(EditFollowingGroupActivity activity , TextView nameView , FollowGroup group) {
		this .activity = activity;
		this .nameView = nameView;
		this .group = group;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			// Cleared on every focus gain, even while the title is still empty, so the message
			// appears only after focus leaves.
			this.nameView.setText("");
		}
		else
		{
			if("".equals(this.group.title))
			{
				this.nameView.setText("分组名称不能为空");
			}
		}
	}
}

/*
 * Toggles a validation hint for a group name as its field gains or loses focus: gaining focus
 * clears the hint, and leaving with an empty title shows the empty-name message.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.model.follow.FollowGroup;

class EmptyGroupNameFocusListener implements View.OnFocusChangeListener
{
	final EditFollowingGroupActivity activity;
	final TextView hintView;
	final FollowGroup group;
	
	EmptyGroupNameFocusListener(EditFollowingGroupActivity activity , TextView hintView , FollowGroup group) {
		this .activity = activity;
		this .hintView = hintView;
		this .group = group;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			this.hintView.setText("");
		}
		else
		{
			// Only an exactly empty title shows the message; a title of spaces passes, and a null
			// title is skipped because equals on the literal returns false.
			if("".equals(this.group.title))
			{
				this.hintView.setText("分组名称不能为空");
			}
		}
	}
}

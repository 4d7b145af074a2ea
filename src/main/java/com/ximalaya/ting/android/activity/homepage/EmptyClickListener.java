/*
 * Does nothing on click; the stored MeDetialActivity reference is never read.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final MeDetialActivity activity;
	
	EmptyClickListener(MeDetialActivity activity) {
		this .activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Dialog button handler that forces the given toggle to checked and sets its tag to true, so the
 * tag matches the state as in SetGroupTask. The fragment reference is not used.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;
import android.widget.ToggleButton;

class ToggleCheckListener implements DialogInterface.OnClickListener
{
	final PlayerFragment fragment;
	final ToggleButton toggle;
	ToggleCheckListener(PlayerFragment playerfragment, ToggleButton togglebutton)
	{
		fragment = playerfragment;
		toggle = togglebutton;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		toggle.setChecked(true);
		toggle.setTag(Boolean.valueOf(true));
	}
}

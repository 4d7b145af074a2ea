/*
 * Handles the negative button of the unfollow dialog: it puts the toggle button back to the
 * model's unchanged isFollowed, which reverses the toggle the click already made, and then cancels
 * the dialog.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;

class CancelFollowListener implements DialogInterface.OnClickListener {
	final FollowToggleListener parent;
	final  View v;
	final NewRegisterPersonalRadioAdapter.NewRegisterRadioViewHolder holder;

	CancelFollowListener(FollowToggleListener f, View v, NewRegisterPersonalRadioAdapter.NewRegisterRadioViewHolder holder) {
		this.parent = f;
		this.v = v;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ToggleButton) v).setChecked(parent.adapter.list.get(holder.position).isFollowed);
		dialog.cancel();
	}
}

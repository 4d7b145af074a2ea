/*
 * Handles the positive button of the unfollow dialog. It closes the dialog, flips the row model's
 * isFollowed in the adapter list and sets the toggle button to match.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;

class ConfirmFollowListener implements DialogInterface.OnClickListener {
	final FollowToggleListener parent;
	final NewRegisterPersonalRadioAdapter.NewRegisterRadioViewHolder holder;
	final View v;

	ConfirmFollowListener(FollowToggleListener f, NewRegisterPersonalRadioAdapter.NewRegisterRadioViewHolder holder,
			View v) {
		this.parent = f;
		this.holder = holder;
		this.v = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null dialog, neither the model nor the button changes.
		if (dialog != null) {
			dialog.dismiss();
			// Flips the stored flag, so a followed row (true) becomes false before the button is
			// synced to it.
			parent.adapter.list.get(holder.position).isFollowed = !(parent.adapter.list.get(
					holder.position)).isFollowed;
			((ToggleButton) v).setChecked(parent.adapter.list.get(holder.position).isFollowed);
		}
	}
}

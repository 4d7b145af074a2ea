/*
 * Handles a follow toggle in NewRegisterPersonalRadioAdapter rows. Following is applied at once to
 * the row model and the button. Unfollowing first opens a confirmation dialog whose buttons are
 * ConfirmFollowListener and CancelFollowListener. Both reach the model through this listener's
 * adapter.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;

class FollowToggleListener implements View.OnClickListener {
	final NewRegisterPersonalRadioAdapter adapter;

	FollowToggleListener(NewRegisterPersonalRadioAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be the row holder; its position indexes adapter.list.
		NewRegisterPersonalRadioAdapter.NewRegisterRadioViewHolder holder = (NewRegisterPersonalRadioAdapter.NewRegisterRadioViewHolder) v.getTag();
		if (adapter.list.get(holder.position).isFollowed) {
			// Unfollowing needs confirmation, and the dialog's two listeners either flip the flag
			// or restore the button.
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mContext);
			builder.setTitle("提示");
			builder.setMessage("确定要取消关注吗").setPositiveButton("确定",
					new ConfirmFollowListener(this, holder, v)).setNegativeButton(
					R.string.cancle, new CancelFollowListener(this, v, holder));
			builder.create().show();
		} else {
			// Following happens at once, by setting the flag and checking the button.
			adapter.list.get(holder.position).isFollowed = true;
			((ToggleButton) v).setChecked(adapter.list.get(holder.position).isFollowed);
		}
	}
}

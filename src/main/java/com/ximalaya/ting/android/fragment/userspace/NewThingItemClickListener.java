/*
 * Opens an action dialog for a tapped feed entry. The dialog lists the items getNewThingItems
 * builds for that row and position, routes choices to NewThingDialogItemListener and routes the
 * cancel button to NewThingDialogCancelListener.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;

class NewThingItemClickListener implements AdapterView.OnItemClickListener {

	final NewThingFragment fragment;

	NewThingItemClickListener(NewThingFragment newThingFragment) {
		fragment = newThingFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseFeedModel bfm = fragment.nta.getItem(position);
		// Entries of type "ft" get no dialog, but a null entry still gets one.
		if(null == bfm || !bfm.type.equals("ft")) {
			new AlertDialog.Builder(fragment.getActivity())
					.setTitle(fragment.getString(R.string.select_need))
					.setItems(fragment.getNewThingItems(view, position), new NewThingDialogItemListener(this))
					.setPositiveButton("取消", new NewThingDialogCancelListener(this))
					.create().show();
		}
	}
}

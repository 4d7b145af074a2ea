/*
 * Long-pressing a private message row asks whether to delete all messages with that contact. The
 * answer goes to the cancel listener or to the confirm listener, which holds the pressed position.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;

class PrivateMsgLongClickListener implements AdapterView.OnItemLongClickListener {

	final PrivateMsgFragment fragment;

	PrivateMsgLongClickListener(PrivateMsgFragment privateMsgFragment) {
		fragment = privateMsgFragment;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0 and 1 offer no delete and return false, which leaves the long press unconsumed;
		// other rows return true to mark it handled.
		if (position != 0 && position != 1) {
			new AlertDialog.Builder(fragment.getActivity())
					.setTitle(fragment.getString(R.string.select_need))
					.setMessage("是否需要删除与此人的全部私信?")
					.setNegativeButton("取消", new PrivateMsgDeleteCancelListener(this))
					.setPositiveButton("确定", new PrivateMsgDeleteConfirmListener(this, position))
					.create().show();
			return true;
		} else {
			return false;
		}
	}
}

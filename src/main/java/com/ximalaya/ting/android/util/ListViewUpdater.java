/*
 * Pushes an upload result and its progress percentage, both inherited from GenericRunnable, into
 * the list of a MySpaceFragment when run.
 */
package com.ximalaya.ting.android.util;

import android.support.v4.app.Fragment;

import com.ximalaya.ting.android.fragment.tab.MySpaceFragment;
import com.ximalaya.ting.android.model.upload.GenericRunnable;

public final class ListViewUpdater extends GenericRunnable {
	final Fragment fragment;

	public ListViewUpdater(Fragment f) {
		this.fragment = f;
	}

	@Override
	public void run() {
		// Nothing is updated until rm is set; the fragment must be a MySpaceFragment or the cast
		// throws.
		if (rm == null)
			return;

		((MySpaceFragment) fragment).updateListView(rm, percentage);
	}
}

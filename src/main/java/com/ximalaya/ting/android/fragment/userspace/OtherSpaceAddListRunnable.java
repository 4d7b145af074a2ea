/*
 * Merges a loaded page of sounds into the space adapter and redraws the list, but only while the
 * fragment's canGoon check passes.
 */
package com.ximalaya.ting.android.fragment.userspace;

class OtherSpaceAddListRunnable implements Runnable {

	final com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment.LoadSoundsTask holder;

	OtherSpaceAddListRunnable(com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment.LoadSoundsTask task) {
		holder = task;
	}

	public void run() {
		if (holder.fragment.canGoon()) {
			// The first page becomes the adapter's list itself, so the task's list object is
			// shared, and later pages are appended to it.
			if (holder.fragment.mySpaceAdapter.list == null)
				holder.fragment.mySpaceAdapter.list = holder.list;
			else
				holder.fragment.mySpaceAdapter.list.addAll(holder.list);
			holder.fragment.mySpaceAdapter.notifyDataSetChanged();
		}
	}
}

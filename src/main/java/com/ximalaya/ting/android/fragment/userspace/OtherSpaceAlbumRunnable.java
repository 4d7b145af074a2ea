/*
 * Hands a finished album load's list and total count to initAlbumTowItem, but only while the
 * fragment's canGoon check passes.
 */
package com.ximalaya.ting.android.fragment.userspace;

class OtherSpaceAlbumRunnable implements Runnable {

	final com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment.LoadAlbumsTask holder;

	OtherSpaceAlbumRunnable(com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment.LoadAlbumsTask task) {
		holder = task;
	}

	public void run() {
		if (holder.fragment.canGoon()) {
			holder.fragment.initAlbumTowItem(holder.result.list, holder.result.totalCount);
		}
	}
}

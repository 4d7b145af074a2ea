/*
 * Sorts download tasks by orderNum for the album's sound list.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * Orders an album's sounds by their place in the album: order 1 ascending, any other value
 * descending.
 */
class AlbumSoundsOrderComparator implements Comparator<DownloadTask> {
	final DownloadSoundsListForAlbumFragment fragment;
	final int order;

	AlbumSoundsOrderComparator(DownloadSoundsListForAlbumFragment fragment, int order) {
		this.fragment = fragment;
		this.order = order;
	}

	public int compare(DownloadTask task1, DownloadTask task2) {
		// Uses comparisons rather than subtraction, so large orderNum values cannot overflow.
		// Example: orderNum 3 and 5 with order -1 give diff -1, returned as 1, so 5 sorts first.
		int diff = task1.orderNum < task2.orderNum ? -1 : (task1.orderNum == task2.orderNum ? 0 : 1);
		return order == 1 ? diff : -diff;
	}
}

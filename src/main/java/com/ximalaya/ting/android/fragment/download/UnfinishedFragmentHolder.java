/*
 * Holds one DownloadSoundsListFragment reference, fixed at construction, for code that needs to
 * reach that fragment.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Gives the clear-all dialog's listeners the finished list they act on.
 */
class UnfinishedFragmentHolder {
	final DownloadSoundsListFragment fragment;

	UnfinishedFragmentHolder(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}
}

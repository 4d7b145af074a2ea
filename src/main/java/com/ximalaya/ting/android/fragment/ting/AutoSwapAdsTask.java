/*
 * Moves the ads pager forward one page, then reposts itself on mHandler, so it keeps running until
 * its callbacks are removed.
 */
package com.ximalaya.ting.android.fragment.ting;

/**
 * Turns the ads header to its next page, then comes back after ADS_SWAP_TIME.
 */
class AutoSwapAdsTask implements Runnable {
	final FollowFragment fragment;

	AutoSwapAdsTask(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		int count = fragment.mAdsPagerAdapter.getCount();
		if (count > 1)
			fragment.mAdsPager.setCurrentItem((fragment.mAdsPager.getCurrentItem() + 1) % count);
		fragment.mHandler.postDelayed(this, FollowFragment.ADS_SWAP_TIME);
	}
}

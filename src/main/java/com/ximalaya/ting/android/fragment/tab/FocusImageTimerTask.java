/*
 * Meant for a java.util.Timer; the pager is read from the fragment when the task is built, so the
 * fragment's mPager must already be set by then.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.support.v4.view.ViewPager;

import java.util.TimerTask;

/**
 * Turns a focus-image pager to its next page (after the last, the first). It runs on the timer's
 * thread, so the page change is posted to the pager's.
 */
class FocusImageTimerTask extends TimerTask {
	final ViewPager pager;

	FocusImageTimerTask(FindingsHotFragment fragment) {
		this.pager = fragment.mPager;
	}

	@Override
	public void run() {
		pager.post(new Runnable() {
			public void run() {
				// Does nothing until the pager has an adapter with pages.
				if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
					pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
				}
			}
		});
	}
}

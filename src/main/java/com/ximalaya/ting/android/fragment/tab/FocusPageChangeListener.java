/*
 * Each selection overwrites the fragment's position field with the new zero-based page index.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.support.v4.view.ViewPager;

/**
 * Keeps the home's position at the focus image on show.
 */
class FocusPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final FindingsHotFragment fragment;

	FocusPageChangeListener(FindingsHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.position = position;
	}
}

/*
 * Before each touch reaches the pager, asks the given parent to stop intercepting, so a scrolling
 * list above does not take horizontal swipes from the pager.
 */
package com.ximalaya.ting.android.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A ViewPager inside a scrolling list: while a finger is on it, the given parent (and so the list
 * above it) leaves its touches to the pager.
 */
public class ViewPagerInScroll extends ViewPager {
	private ViewGroup mDisallowInterceptView;

	public ViewPagerInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisallowInterceptTouchEventView(ViewGroup view) {
		mDisallowInterceptView = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDisallowInterceptView != null) {
			// Asked on every event, not only the first: a ViewGroup clears this request when a new
			// gesture starts, so each gesture sets it again. Without a view the pager acts as a
			// plain ViewPager.
			mDisallowInterceptView.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}

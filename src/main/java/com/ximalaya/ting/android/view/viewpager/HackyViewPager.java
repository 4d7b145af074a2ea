/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException from it drops the event
 * instead of ending the app.
 */
package com.ximalaya.ting.android.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ViewPager of the zoomable image viewer. ViewPager throws IllegalArgumentException
 * ("pointerIndex out of range") when a pinch on a zoomable page ends; such an event is dropped.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// false means the pager does not take the gesture; the event goes on to the page.
			return false;
		}
	}
}

/*
 * Overrides only the five-argument startScroll, replacing the caller's duration with DURATION. The
 * interpolator given to the constructor still shapes the motion.
 */
package com.ximalaya.ting.android.animation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same time, whatever duration the caller asks for.
 */
public class FixedSpeedScroller extends Scroller {
	private static final int DURATION = 500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Scroller durations are in milliseconds, so a 100 px scroll and a 1000 px scroll both
		// last half a second.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}

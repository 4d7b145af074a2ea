/*
 * The direction comes from one gesture: the edge state is taken at ACTION_DOWN and compared with
 * the finger's travel at ACTION_UP. All other actions are ignored, and nothing is reported without
 * a listener.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches on a scrolling view and reports a pull: dragging down while the view is
 * scrolled to its top (pullDown), or up while it is scrolled to its end (pullUp). The owner passes
 * every touch event to {@link #onTouchEvent}.
 */
public class BounceViewHelper {

	public interface PullFinishListener {
		void pullUp();

		void pullDown();
	}

	/** How far the finger must travel, in dp, to count as a pull. */
	private static final int PULL_DISTANCE_DP = 60;

	private final View mView;
	private PullFinishListener mListener;
	private float mDownY;
	private boolean mAtTop;
	private boolean mAtEnd;

	public BounceViewHelper(View view) {
		mView = view;
	}

	public void setPullFinishListener(PullFinishListener listener) {
		mListener = listener;
	}

	public void onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			// canScrollVertically(-1) is false at the top and canScrollVertically(1) is false at
			// the end; content that fits is at both ends.
			mAtTop = !mView.canScrollVertically(-1);
			mAtEnd = !mView.canScrollVertically(1);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
			float dy = ev.getY() - mDownY;
			// The threshold scales with density: at 2.0 it is 120 px, so a 150 px drag down from
			// the top calls pullDown.
			float distance = PULL_DISTANCE_DP * mView.getResources().getDisplayMetrics().density;
			if (mAtTop && dy > distance) {
				mListener.pullDown();
			} else if (mAtEnd && dy < -distance) {
				mListener.pullUp();
			}
		}
	}
}

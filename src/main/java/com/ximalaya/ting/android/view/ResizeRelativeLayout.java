/*
 * Forwards every size change to a single listener after the normal RelativeLayout handling.
 * Setting a new listener replaces the old one, and null stops the reports.
 */
package com.ximalaya.ting.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports its size changes, for example when the soft keyboard opens.
 */
public class ResizeRelativeLayout extends RelativeLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			// The old size is 0 by 0 on the first layout after the view is attached.
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}

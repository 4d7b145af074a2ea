/*
 * Keeps a pinned copy of one header in step with scrolling. addHeaderView records the header's
 * position, picks the anchor and adds the hidden copy to the parent RelativeLayout. On each
 * scroll, the list checks whether the anchor has passed the top and swaps visibility between the
 * anchor and the copy. Every touch also goes to a BounceViewHelper.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;

/**
 * A ListView whose header has a floating copy. The part of the header with id float_view (or the
 * whole header) is replaced by the copy, pinned to the top of the list, once it scrolls out of
 * sight. Pulls at either end go to the PullFinishListener.
 */
public class BounceHeadListView extends ListView {
	private final BounceViewHelper mPullHelper;
	private View mHeader;
	private View mAnchor;
	private View mFloatView;
	private int mHeaderPosition;

	public BounceHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullHelper = new BounceViewHelper(this);
	}

	public void setOnPullFinishListener(BounceViewHelper.PullFinishListener listener) {
		mPullHelper.setPullFinishListener(listener);
	}

	/** The floating copy goes into the RelativeLayout that holds this list. */
	public void addHeaderView(View header, int floatLayoutId) {
		// Throws ClassCastException if the parent is not a RelativeLayout, so the list must
		// already be attached to one.
		addHeaderView(header, floatLayoutId, (RelativeLayout) getParent());
	}

	/**
	 * Adds the header and puts a copy inflated from floatLayoutId over the top of this list, in
	 * container (this list's parent). Returns the copy.
	 */
	public View addHeaderView(View header, int floatLayoutId, RelativeLayout container) {
		// Counting the existing headers first gives this header's adapter position, which later
		// tells when it has scrolled fully away.
		mHeaderPosition = getHeaderViewsCount();
		addHeaderView(header);
		mHeader = header;
		mAnchor = header.findViewById(R.id.float_view);
		if (mAnchor == null) {
			mAnchor = header;
		}
		mFloatView = LayoutInflater.from(getContext()).inflate(floatLayoutId, container, false);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFloatView.getLayoutParams();
		// The copy is aligned with this list's top by id, so the list needs an id.
		lp.addRule(RelativeLayout.ALIGN_TOP, getId());
		mFloatView.setVisibility(View.GONE);
		container.addView(mFloatView, lp);
		return mFloatView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mFloatView == null) {
			return;
		}
		boolean floating = getFirstVisiblePosition() > mHeaderPosition;
		// While the header row is still laid out here, the offsets are summed from the anchor up
		// to the header. A header top of -40 and an anchor top of 30 give -10, so the copy shows.
		if (!floating && mHeader.getParent() == this) {
			int top = mHeader.getTop();
			for (View v = mAnchor; v != mHeader; v = (View) v.getParent()) {
				top += v.getTop();
			}
			floating = top < 0;
		}
		mFloatView.setVisibility(floating ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the anchor's space, so the header keeps its height and the list does not
		// jump.
		mAnchor.setVisibility(floating ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mPullHelper.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}

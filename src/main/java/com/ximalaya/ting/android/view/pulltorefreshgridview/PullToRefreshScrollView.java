/*
 * Makes a ScrollView the scrolling view of the pull-to-refresh layout; the base class moves the
 * layout's children into it.
 */
package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled at its ends; its layout children go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		// The mode stays PULL_FROM_START, so pulling up at the end starts nothing.
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Gets the layout's attributes, so scroll settings written in the layout apply to it.
		ScrollView scrollView = new ScrollView(context, attrs);
		// The id stays on this view only, so findViewById and saved state find one view.
		scrollView.setId(View.NO_ID);
		return scrollView;
	}
}

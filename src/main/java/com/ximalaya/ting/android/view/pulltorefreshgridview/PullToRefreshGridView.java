/*
 * Makes a GridView the scrolling view of the pull-to-refresh layout, answering pulls at both ends,
 * and forwards the adapter, item clicks and scroll events straight to it. Positions are the grid's
 * own, since no header row is inside the grid.
 */
package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView that pulls at both ends: down to refresh, up for the next page.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after the base constructor, which ran with PULL_FROM_START; pulls only come later,
		// so no pull up is lost.
		setMode(Mode.BOTH);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's attributes, such as columns and spacing, apply to the inner grid.
		GridView gridView = new GridView(context, attrs);
		// The id stays on this view only, so findViewById and saved state find one view.
		gridView.setId(View.NO_ID);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		// Positions in the adapter and in item clicks are the grid's; the header and footer are
		// outside it.
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}

/*
 * Sets OVER_SCROLL_ALWAYS in the constructor, so the edge effect shows even when the content fits.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the download and history pages: a ListView that shows the over-scroll glow at its
 * ends.
 */
public class BounceListView extends ListView {

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}
}

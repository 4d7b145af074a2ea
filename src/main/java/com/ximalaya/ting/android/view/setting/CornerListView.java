/*
 * A ListView for the grouped setting pages that measures itself as tall as all its rows, so
 * several can stack inside one scrolling page.
 */
package com.ximalaya.ting.android.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The grouped list of the setting pages. Its rounded frame comes from the layout's background.
 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the height of all its rows, so several lists stack in one scrolling page. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit lets the ListView measure every row and take their sum; >> 2
		// keeps the size inside the 30 bits a MeasureSpec has for it, its top two bits holding the
		// mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

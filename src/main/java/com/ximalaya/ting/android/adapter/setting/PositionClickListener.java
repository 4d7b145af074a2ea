/*
 * Base for click listeners that fix their list position when they are created, so subclasses read
 * it back with getPosition instead of from a view tag.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;

/**
 * A click listener that knows the list row it was made for.
 */
abstract class PositionClickListener implements View.OnClickListener {
	private final int position;

	PositionClickListener(int position) {
		this.position = position;
	}

	int getPosition() {
		return position;
	}
}

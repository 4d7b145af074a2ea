/*
 * Hides the soft keyboard on any touch and returns false so the touched view still handles the
 * event as usual.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.MotionEvent;
import android.view.View;

class WordAssociatedTouchListener implements View.OnTouchListener {

	final WordAssociatedFragment fragment;

	WordAssociatedTouchListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideSoftInput();
		return false;
	}
}

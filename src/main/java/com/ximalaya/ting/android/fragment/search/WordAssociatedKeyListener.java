/*
 * Starts a search with the current word and scope when Enter goes down, returning true to consume
 * that event; other keys and the Enter key-up pass through.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.KeyEvent;
import android.view.View;

class WordAssociatedKeyListener implements View.OnKeyListener {
	final WordAssociatedFragment fragment;

	WordAssociatedKeyListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			fragment.search(fragment.getSearchWord(), fragment.getSearchScope(), true);
			return true;
		}
		return false;
	}
}

/*
 * Toggles the category filter popup for FindingsBroadcasterFragment and hides the dimming
 * background whenever the popup closes, by any route. The static toggle is shared with the new
 * broadcaster screen, which passes in its own fields and listener.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The title opens the category filter under the title bar, or closes it.
 */
class BroadcasterTitleClickListener implements View.OnClickListener, PopupWindow.OnDismissListener {
	final FindingsBroadcasterFragment fragment;

	BroadcasterTitleClickListener(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// toggle creates the popup on first use, so the returned window must be stored back for
		// later clicks to close it.
		fragment.popupWindow = toggle(fragment.popupWindow, fragment.viewGridMenu, fragment.top_bar, fragment.popupBg, this);
	}

	@Override
	public void onDismiss() {
		fragment.popupBg.setVisibility(View.GONE);
	}

	/**
	 * Shows the menu in a popup (made on first use) under anchor with the dimming background bg,
	 * or closes it when it shows; returns the popup.
	 */
	static PopupWindow toggle(PopupWindow window, View menu, View anchor, View bg, PopupWindow.OnDismissListener l) {
		if (window == null) {
			window = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A focusable PopupWindow needs a background drawable to close on outside touches and
			// back; the zero color keeps that background transparent.
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setOnDismissListener(l);
		}
		if (window.isShowing()) {
			window.dismiss();
		} else {
			window.showAsDropDown(anchor);
			// The background is shown here, but it is hidden only in the dismiss listener, which
			// also runs for outside taps.
			bg.setVisibility(View.VISIBLE);
		}
		return window;
	}
}

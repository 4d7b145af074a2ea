/*
 * Dismiss callback for the station filter popup. It holds the click listener that created it and
 * does nothing on dismiss.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FilterButtonClickListener clickListener;

    PopupDismissListener(FilterButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
    }
}

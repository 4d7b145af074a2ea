/*
 * Shows the station filter grid as a dropdown under the top bar. The popup is built on the first
 * click and kept in the fragment, so later clicks reuse it.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FilterButtonClickListener implements View.OnClickListener {
    final FindingHotStationListFragment fragment;

    FilterButtonClickListener(
            FindingHotStationListFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        if (fragment.mFilterWindow == null) {
            fragment.mFilterWindow = new PopupWindow(
                    fragment.mFilterGridView,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.mFilterWindow
                    .setAnimationStyle(R.style.PopupWindowAnimation);

            // A focusable popup with a background drawable can be dismissed with the back key.
            fragment.mFilterWindow.setFocusable(true);
            fragment.mFilterWindow.setOutsideTouchable(false);
            fragment.mFilterWindow.setBackgroundDrawable(fragment.getResources()
                    .getDrawable(R.color.transparent));
        }
        fragment.mFilterWindow.showAsDropDown(fragment.top_bar);
        // A new dismiss listener is attached each time the popup is shown, and it replaces the
        // previous one.
        fragment.mFilterWindow.setOnDismissListener(new PopupDismissListener(this));
    }

}

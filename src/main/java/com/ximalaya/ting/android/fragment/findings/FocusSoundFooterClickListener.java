/*
 * Footer tap that requests the next page of FocusSoundListFragment, showing the loading footer
 * first.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FocusSoundFooterClickListener implements View.OnClickListener {
    final FocusSoundListFragment fragment;

    FocusSoundFooterClickListener(FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ignored while loadingNextPage is set, so a double tap cannot start two loads.
        if (!fragment.loadingNextPage) {
            fragment.showFooterView(FocusSoundListFragment.FooterState.LOADING);
            fragment.loadDataListData();
        }
    }
}

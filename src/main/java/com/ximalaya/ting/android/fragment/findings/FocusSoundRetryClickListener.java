/*
 * Retry button handler that puts mListView into its refreshing state rather than calling the load
 * itself.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FocusSoundRetryClickListener implements View.OnClickListener {
    final FocusSoundListFragment fragment;

    FocusSoundRetryClickListener(FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mListView.toRefreshing();
    }
}

/*
 * Pull-to-refresh handler that restarts FocusPersonListFragmentNew from page 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FocusPersonListRefreshListener implements PullToRefreshListView.OnRefreshListener{
    final FocusPersonListFragmentNew fragment;

    FocusPersonListRefreshListener(FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // While a load is running the pull is ignored, so mPageId is not reset under a request
        // that is still in flight.
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
            fragment.loadData();
        }
    }
}

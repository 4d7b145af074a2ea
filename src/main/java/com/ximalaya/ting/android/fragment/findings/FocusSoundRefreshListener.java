/*
 * Pull-to-refresh handler for FocusSoundListFragment that reloads the list from page 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FocusSoundRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final FocusSoundListFragment fragment;

    FocusSoundRefreshListener(FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Skipped while a page is loading, so pageId is never reset under a running request.
        if (!fragment.loadingNextPage) {
            fragment.pageId = 1;
            fragment.loadDataListData();
        }
    }
}

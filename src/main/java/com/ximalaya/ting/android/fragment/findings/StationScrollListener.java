/*
 * Requests the next category page when scrolling stops near the bottom. It uses the album list's
 * threshold: five rows above the end, or the last row for short lists. A load starts only when
 * moreDataAvailable is true and no load is in progress. If the list is not near the end, or there
 * is no more data, the footer is hidden.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

class StationScrollListener implements AbsListView.OnScrollListener {
    final FindingHotStationCategoryFragment fragment;

    StationScrollListener(FindingHotStationCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int count = view.getCount();
            if (count > 5) {
                count -= 5;
            } else {
                --count;
            }
            if (view.getLastVisiblePosition() > count && fragment.moreDataAvailable()) {
                if (!fragment.mIsLoading) {
                    fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.LOADING);
                    fragment.loadData();
                }
            } else {
                fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.HIDE_ALL);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}

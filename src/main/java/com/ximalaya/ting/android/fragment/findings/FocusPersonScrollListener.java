/*
 * Loads the next page of broadcasters when scrolling stops near the end of the list, and hides the
 * footer otherwise.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;

class FocusPersonScrollListener implements AbsListView.OnScrollListener{
    final FocusPersonListFragmentNew fragment;

    FocusPersonScrollListener(FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            int total = absListView.getCount();
            // Example: with 20 rows the threshold is 15, so a load starts once row 16 or a later
            // row is the last visible one.
            int fiveBeforeCount = total > 5 ? total - 5 : total - 1;
            int lastVisible = absListView.getLastVisiblePosition();
            // An mPageId past mMaxPage means no pages remain; in that case, or when the list is
            // not near its end, the footer is hidden.
            if (lastVisible > fiveBeforeCount && fragment.mPageId <= fragment.mMaxPage) {
                // An in-flight load leaves both the footer and the request untouched.
                if (!fragment.mIsLoading) {
                    fragment.showFooterView(BaseListFragment.FooterView.LOADING);
                    fragment.loadData();
                }
            } else {
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

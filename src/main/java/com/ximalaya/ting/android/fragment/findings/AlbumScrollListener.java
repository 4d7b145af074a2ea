/*
 * Loads the next album page when scrolling stops near the bottom of the list. It reads the
 * fragment's page counter, max page and loading flag, which AlbumListLoadCallback keeps up to
 * date.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;

class AlbumScrollListener implements AbsListView.OnScrollListener {
    final FindingHotAlbumListFragment fragment;

    AlbumScrollListener(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The trigger point is five rows above the end, or the last row for short lists. With
            // 20 rows, a last visible position above 15 loads more; with 4 rows, it must be above
            // 3.
            int count = view.getCount();
            if (count > 5) {
                count -= 5;
            } else {
                --count;
            }
            if (view.getLastVisiblePosition() > count && fragment.mPageId <= fragment.mMaxPage) {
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}

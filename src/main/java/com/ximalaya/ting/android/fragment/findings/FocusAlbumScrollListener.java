/*
 * When scrolling stops near the end of the album list, loads the next page if mPageId has not
 * passed mMaxPage and no request is running.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;

class FocusAlbumScrollListener implements AbsListView.OnScrollListener
{
    final FocusAlbumListFragmentNew fragment;

    FocusAlbumScrollListener( FocusAlbumListFragmentNew _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState )
    {
        if ( scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
        {
            return;
        }

        // Loading triggers five rows before the end, or at the last row for short lists. With 30
        // rows, checkItem is 25 and loading starts once position 26 is the last visible; with 4
        // rows, checkItem is 3.
        int checkItem = view.getCount();
        if ( checkItem > 5 )
        {
            checkItem -= 5;
        }
        else
        {
            checkItem -= 1;
        }
        if ( view.getLastVisiblePosition() > checkItem && fragment.mPageId <= fragment.mMaxPage )
        {
            if ( !fragment.mIsLoading )
            {
                fragment.showFooterView( BaseListFragment.FooterView.LOADING );
                fragment.loadData();
            }
        }
        else
        {
            // Stopping away from the end, or after the last page, hides the footer.
            fragment.showFooterView( BaseListFragment.FooterView.HIDE_ALL );
        }
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {

    }
}

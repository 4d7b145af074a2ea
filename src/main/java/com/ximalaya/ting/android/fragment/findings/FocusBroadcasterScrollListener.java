/*
 * When scrolling stops near the end of the broadcaster grid, loads the next page. It does so only
 * if the server's totalCount says more items remain and no load is running.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class FocusBroadcasterScrollListener implements AbsListView.OnScrollListener
{
    final FocusBroadcasterFragment fragment;

    FocusBroadcasterScrollListener( FocusBroadcasterFragment _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState )
    {
        if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
        {
            // Loading triggers seven items before the end, or at the last item for short grids.
            // With 40 items, checkItem is 33 and loading starts once position 34 or later is the
            // last visible.
            int checkItem = view.getCount();
            if ( checkItem > 7 )
            {
                checkItem -= 7;
            }
            else
            {
                checkItem--;
            }
            int lastItemPosition = view.getLastVisiblePosition();
            if ( lastItemPosition > checkItem )
            {
                if ( ( fragment.pageId - 1 ) * fragment.pageSize < fragment.totalCount )
                {
                    // Both guards must pass: the stored task must not be RUNNING, and the
                    // fragment's loadingNextPage flag must be clear.
                    if ( ( fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING )
                            && !fragment.loadingNextPage )
                    {
                        fragment.loadDataListData();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {

    }
}

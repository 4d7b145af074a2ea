/*
 * Handles both pull directions of the broadcaster grid. Pulling down restarts from page 1; pulling
 * up loads the next page while the server's totalCount says more items remain.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.GridView;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;

class FocusBroadcasterRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView>
{
    final FocusBroadcasterFragment fragment;

    FocusBroadcasterRefreshListener( FocusBroadcasterFragment _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onPullDownToRefresh( PullToRefreshBase<GridView> refreshView )
    {
        // A pull-down during a load is ignored, and pageId is not reset.
        if ( fragment.loadingNextPage )
        {
            return;
        }

        fragment.pageId = 1;
        fragment.loadDataListData();
    }

    @Override
    public void onPullUpToRefresh( PullToRefreshBase<GridView> refreshView )
    {
        // pageId is one past the last loaded page, so (pageId - 1) * pageSize counts the items
        // requested so far. With pageSize 20, pageId 3 and totalCount 45, 40 < 45 and page 3
        // loads; with totalCount 40 the toast shows and the pull ends.
        if ( ( fragment.pageId - 1 ) * fragment.pageSize < fragment.totalCount )
        {
            if ( !fragment.loadingNextPage )
            {
                fragment.loadDataListData();
            }
        }
        else
        {
            fragment.showToast( "没有更多" );
            fragment.mPullRefreshGridView.onRefreshComplete();
        }
    }
}

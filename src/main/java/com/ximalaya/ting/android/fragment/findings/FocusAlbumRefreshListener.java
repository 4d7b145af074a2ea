/*
 * Restarts the album list from page 1 when the user pulls down, unless mIsLoading shows a request
 * is already running. The page callback clears mAlbums when the page-1 reply arrives.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FocusAlbumRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    final FocusAlbumListFragmentNew fragment;

    FocusAlbumRefreshListener( FocusAlbumListFragmentNew _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onRefresh()
    {
        if ( !fragment.mIsLoading )
        {
            fragment.mPageId = 1;
            fragment.loadData();
        }
    }
}

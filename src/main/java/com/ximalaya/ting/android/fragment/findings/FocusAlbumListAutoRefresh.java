/*
 * When run, puts the album fragment's list into its pull-to-refresh refreshing state. mListView
 * must be a PullToRefreshListView or the cast throws.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FocusAlbumListAutoRefresh implements Runnable
{
    final FocusAlbumListFragmentNew fragment;

    FocusAlbumListAutoRefresh( FocusAlbumListFragmentNew _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void run()
    {
        ( ( PullToRefreshListView ) fragment.mListView ).toRefreshing();
    }
}

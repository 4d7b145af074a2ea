/*
 * Pull-to-refresh handler for the album list that sets pageId back to 1 and starts a fresh load
 * task.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class AlbumListRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final AlbumListFragment fragment;

    AlbumListRefreshListener(AlbumListFragment albumListFragment) {
        fragment = albumListFragment;
    }

    public void onRefresh() {
        fragment.pageId = 1;
        // The new task is kept in the fragment's mDataLoadTask field.
        fragment.mDataLoadTask = fragment.new AlbumLoadTask().myexec();
    }
}

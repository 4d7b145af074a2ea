/*
 * Retries the album list by calling loadData again. The page counter is left as is, so the page
 * still pending is requested.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final FindingHotAlbumListFragment fragment;

    ReloadClickListener2(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}

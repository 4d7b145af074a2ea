/*
 * Opens the album filter panel: sets the filter image to title_bar_down, expands the filter, and
 * records in mInFilter that the filter is open.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.R;

class FilterClickListener implements View.OnClickListener {
    final FindingHotAlbumListFragment fragment;

    FilterClickListener(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mFilter.setImageResource(R.drawable.title_bar_down);
        fragment.expandFilter();
        fragment.mInFilter = true;

    }
}

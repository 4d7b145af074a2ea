/*
 * Changes the album sort order from one radio group and mirrors the choice onto the floating
 * header group. It then restarts paging from an empty page-1 list.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.util.ToolUtil;

class SortChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotAlbumListFragment fragment;

    SortChangeListener(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only a visible group acts. A change on a hidden group, including one made by check from
        // elsewhere, leaves the list alone.
        if (radioGroup.getVisibility() != View.VISIBLE)
            return;
        fragment.mSortBy = fragment.getSortCondition(checkedId);
        fragment.mFloatHeader.check(checkedId);
        fragment.mPageId = 1;
        fragment.mAlbums.clear();
        fragment.mAdapter.notifyDataSetChanged();
        fragment.loadData();

        if (fragment.mSortBy == "recent")
            ToolUtil.onEvent(fragment.mCon, "CLICK_ALBUM_TAB_NEW");
        if (fragment.mSortBy == "classic")
            ToolUtil.onEvent(fragment.mCon, "CLICK_ALBUM_TAB_CLASSIC");

    }

}

/*
 * Filters albums by book status when a radio button is picked and logs an event for each of the
 * three known buttons. radio_01 to radio_03 set status 0, 1 or 2, and any other id sets -1.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class BookStatusListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotAlbumListFragment fragment;

    BookStatusListener(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radio_01) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_BOOK_TYPE_ALL");
            fragment.mBookStatus = 0;
        } else if (checkedId == R.id.radio_02) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_BOOK_TYPE_FINISHED");
            fragment.mBookStatus = 1;
        } else if (checkedId == R.id.radio_03) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_BOOK_TYPE_WRITTING");
            fragment.mBookStatus = 2;
        } else {
            fragment.mBookStatus = -1;
        }
        // Paging restarts from page 1 and the list is emptied before the reload, so results from
        // the old filter never mix with the new ones.
        fragment.mPageId = 1;
        fragment.mAlbums.clear();
        fragment.mAdapter.notifyDataSetChanged();
        fragment.loadData();

    }

}

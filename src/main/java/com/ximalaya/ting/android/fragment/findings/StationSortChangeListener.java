/*
 * Switches the station list sort to "hot" for radio_01 or to "new" for radio_03, and logs an event
 * for "new". Any other id keeps the previous sort but still restarts paging: page 1, an emptied
 * list and a fresh load.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class StationSortChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FindingHotStationListFragment fragment;

    StationSortChangeListener(FindingHotStationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radio_01)
            fragment.mSortBy = "hot";
        else if (checkedId == R.id.radio_03) {
            ToolUtil.onEvent(fragment.mCon, "CLICK_PERSON_STATION_LIST_TAB_NEW");
            fragment.mSortBy = "new";
        }
        fragment.mPageId = 1;
        fragment.mStations.clear();
        fragment.mAdapter.notifyDataSetChanged();
        fragment.loadData();

    }

}

/*
 * Returning true consumes group clicks, so tapping a group never collapses it. CategoryAppendTask
 * expands every group after each page.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.ExpandableListView;

class StationGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FindingHotStationCategoryFragment fragment;

    StationGroupClickListener(FindingHotStationCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}

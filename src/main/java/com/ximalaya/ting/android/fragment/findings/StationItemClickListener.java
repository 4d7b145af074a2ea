/*
 * onItemClick has an empty body, so taps on station items do nothing here.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final FindingHotStationCategoryFragment fragment;

    StationItemClickListener(FindingHotStationCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}

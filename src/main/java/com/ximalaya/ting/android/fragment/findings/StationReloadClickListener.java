/*
 * Retries the station category load by calling loadData again, with the paging state left as it
 * is.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class StationReloadClickListener implements View.OnClickListener {
    final FindingHotStationCategoryFragment fragment;

    StationReloadClickListener(FindingHotStationCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}

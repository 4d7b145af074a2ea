/*
 * Opens the tapped broadcaster's user space, passing its uid as toUid to OtherSpaceFragment.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class FocusPersonItemClickListener implements AdapterView.OnItemClickListener{
    final FocusPersonListFragmentNew fragment;

    FocusPersonItemClickListener(FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted to index
        // mStations; the footer row has no station.
        if (position - fragment.mListView.getHeaderViewsCount() >= fragment.mStations.size()) return;
        // Example: with one header row, list position 1 maps to mStations index 0.
        Broadcaster broadcaster = fragment.mStations.get(position - fragment.mListView.getHeaderViewsCount());
        // A null entry in mStations is ignored and nothing is opened.
        if (broadcaster != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", broadcaster.uid);
            fragment.startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}

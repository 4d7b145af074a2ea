/*
 * Starts playback of the whole focus sound list at the tapped row, after converting dataList to
 * sound infos.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class FocusSoundItemClickListener implements AdapterView.OnItemClickListener {
    final FocusSoundListFragment fragment;

    FocusSoundItemClickListener(FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position is reduced by one before it is used as the start index, so list row 1 plays
        // dataList item 0.
        PlayTools.gotoPlay(12, ModelHelper.hotlistToSoundInfoList(fragment.dataList), position - 1,
                fragment.mActivity);
    }
}

/*
 * Click handler that starts playback of a tapped search sound inside a playlist made of every
 * SearchSound in the adapter's mixed mData list, in list order.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

class SearchSoundPlayClickListener implements View.OnClickListener {
    final SearchAllAdapterNew adapter;

    SearchSoundPlayClickListener(SearchAllAdapterNew adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        SearchAllAdapterNew.SoundHolder holder = (SearchAllAdapterNew.SoundHolder) v.getTag(R.string.app_name);
        if (holder != null) {
            SearchSound sound = (SearchSound) this.adapter.mData.get(holder.position);
            if (sound != null) {
                // Non-sound entries are dropped, so the index passed on counts sounds only: for
                // mData [person, soundA, soundB], tapping soundB gives index 1, not 2.
                List<SearchSound> content = new ArrayList<>();
                for (Object obj : this.adapter.mData) {
                    if (obj instanceof SearchSound) {
                        content.add((SearchSound) obj);
                    }
                }
                int playSoundId = content.indexOf(sound);
                // The adapter receives the tapped view, the index, the converted sound and the
                // whole converted playlist.
                this.adapter.playSound(v, playSoundId, ModelHelper.toSoundInfo(sound), ModelHelper.toSoundInfoFromSearch(content));
            }
        }
    }
}

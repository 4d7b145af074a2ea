/*
 * Click handler on a search sound row that looks up the SearchSound at the row holder's position
 * in mData and asks the adapter to open comments for its id.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchSound;

class SearchSoundCommentClickListener implements View.OnClickListener {
    final SearchAllAdapterNew adapter;

    SearchSoundCommentClickListener(SearchAllAdapterNew adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        SearchAllAdapterNew.SoundHolder holder = (SearchAllAdapterNew.SoundHolder) v.getTag(R.string.app_name);
        if (holder != null) {
            // The entry is cast straight to SearchSound, so this handler must only be attached to
            // sound rows.
            SearchSound sound = (SearchSound) this.adapter.mData.get(holder.position);
            if (sound != null) {
                this.adapter.toComment(sound.id);
            }
        }
    }
}

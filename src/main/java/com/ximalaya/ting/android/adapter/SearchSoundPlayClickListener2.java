/*
 * Plays the clicked search-result sound within a play list built from the adapter's items.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

class SearchSoundPlayClickListener2 implements View.OnClickListener {

	final SearchSoundAdapter adapter;
	
	SearchSoundPlayClickListener2(SearchSoundAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		SearchSoundAdapter.SoundHolder holder = (SearchSoundAdapter.SoundHolder) v.getTag(R.string.app_name);
		if (holder == null) {
			return;
		}
		SearchSound sound = (SearchSound) adapter.mData.get(holder.position);
		if (sound == null) {
			return;
		}
		// Only SearchSound entries of mData are collected, and the index passed to playSound is
		// the sound's place in this filtered list, not holder.position. For example, with one
		// non-sound entry at mData[0], the sound at position 3 gets index 2.
		List<SearchSound> list = new ArrayList<SearchSound>();
		for (Object obj : adapter.mData) {
			if (obj instanceof SearchSound) {
				list.add(((SearchSound) obj));
			}
		}
		adapter.playSound(v, list.indexOf(sound), ModelHelper.toSoundInfo(sound), ModelHelper.toSoundInfoFromSearch(list));
	}

}

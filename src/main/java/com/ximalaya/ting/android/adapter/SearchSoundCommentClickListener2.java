/*
 * Opens comments for a search-result sound. The clicked view carries its row holder under the
 * app_name tag key, and the holder's position picks the SearchSound from adapter.mData; a missing
 * holder or item ends the click.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchSound;

class SearchSoundCommentClickListener2 implements View.OnClickListener {

	final SearchSoundAdapter adapter;
	
	SearchSoundCommentClickListener2(SearchSoundAdapter adapter){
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
		adapter.toComment(sound.id);
	}

}

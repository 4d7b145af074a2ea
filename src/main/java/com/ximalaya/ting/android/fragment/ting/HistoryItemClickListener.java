/*
 * Plays a tapped history record. Sounds with an album id go through the fragment's AlbumLoadTask,
 * and sounds whose albumId is 0 go straight to PlayTools.gotoPlay with the value 10.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;

class HistoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final HistoryFragment fragment;

	HistoryItemClickListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.tSoundInfoList == null || fragment.tSoundInfoList.size() == 0)
			return;
		// The header and the empty-list footer are not sounds.
		if (position < fragment.mListView.getHeaderViewsCount()
				|| position - fragment.mListView.getHeaderViewsCount() >= fragment.tSoundInfoList.size())
			return;
		// Index is position minus header rows, and the range check above keeps it inside
		// tSoundInfoList. With 1 header and 5 sounds, positions 1 to 5 map to 0 to 4, and position
		// 6 returns early.
		SoundInfo sound = fragment.tSoundInfoList.get(position - fragment.mListView.getHeaderViewsCount());
		if (sound.albumId != 0L)
			fragment.new AlbumLoadTask().withSoundInfo(sound).myexec(new Void[0]);
		else
			PlayTools.gotoPlay(10, sound,
					fragment.getActivity());
	}

}

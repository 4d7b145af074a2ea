/*
 * Maps a tapped row of the finished list to its task, builds a playlist from the finished tasks
 * positioned at that track, and starts local playback.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.PlaylistFromDownload;

/**
 * Tapping a finished sound plays the finished list from it, from the local files.
 */
class OnSoundItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadSoundsListFragment fragment;

	OnSoundItemClickListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header takes position 0, so task i sits at position i + 1.
		int index = position - fragment.downloadListView.getHeaderViewsCount();
		// Header and footer taps land outside the list range and are ignored.
		if (index < 0 || index >= fragment.downloadTaskList.size())
			return;
		DownloadTask track = fragment.downloadTaskList.get(index);
		PlaylistFromDownload result = ModelHelper.downloadlistToPlayList(track, fragment.downloadTaskList);
		// A negative index means the track is not in the built playlist, so nothing plays.
		if (result.index >= 0)
			PlayTools.gotoPlayLocals(2, result.soundsList, result.index, fragment.getActivity());
	}
}

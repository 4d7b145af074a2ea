/*
 * Opens the sound list of one downloaded album when a row of the album list is tapped. It looks up
 * the album key for the row and pushes a new fragment that is given the key and the list fragment.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener{
	
	final DownloadAlbumListFragment fragment;

	AlbumItemClickListener(DownloadAlbumListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row, so row n reads the adapter's mapKey entry n - 1. Taps on
		// the header, or while the task list is null or empty, do nothing.
		if (position != 0 && fragment.downloadTaskList != null && fragment.downloadTaskList.size() != 0) {
			long key = fragment.soundsDownloadAdapter.mapKey.get(position - 1);
			fragment.pushFragments(new DownloadSoundsListForAlbumFragment(key, "albumId", fragment), "tag_download_album_sounds");
		}
	}	

}

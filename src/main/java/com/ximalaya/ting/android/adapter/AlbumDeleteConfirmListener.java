/*
 * Handles the confirm button of an album delete dialog by starting an AlbumDeleteTask, which reads
 * the adapter, albumId and row holder kept here to find and remove the album's sounds.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class AlbumDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SoundsDownloadForAlbumAdapter adapter;
	final long albumId;
	final SoundsDownloadForAlbumAdapter.AlbumItemHolder2 holder;
	
	AlbumDeleteConfirmListener(SoundsDownloadForAlbumAdapter adapter, long albumId, SoundsDownloadForAlbumAdapter.AlbumItemHolder2 holder) {
		this.adapter = adapter;
		this.albumId = albumId;
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AlbumDeleteTask(this).myexec(new Void[0]);
	}

}

/*
 * Dialog button handler that closes the dialog and then asks the album adapter to favorite the
 * album and list position captured when the handler was built.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.album.AlbumModel;

class AlbumFavoriteConfirmClickListener implements DialogInterface.OnClickListener {
    final AlbumOtherAdapter adapter;
    final AlbumModel albumModel;
    final int position;

    AlbumFavoriteConfirmClickListener(AlbumOtherAdapter adapter, AlbumModel albumModel, int i) {
        this.adapter = adapter;
        this.albumModel = albumModel;
        this.position = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the adapter call, so it is already gone by the time
        // favoriteAlbum runs.
        dialog.cancel();
        this.adapter.favoriteAlbum(this.albumModel, this.position);
    }
}

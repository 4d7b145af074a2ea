/*
 * Opens the album page for a tapped row of the hot album list. Taps with no albums loaded are
 * ignored. The tap position is shifted by the list's header count before indexing the fragment's
 * albums. The chosen album's id goes into a new AlbumModel, which is passed as JSON under the
 * "album" key.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final FindingHotAlbumListFragment fragment;

    AlbumItemClickListener(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.mAlbums == null || fragment.mAlbums.size() == 0)
            return;
        // Header taps and taps past the last album, such as on a footer, are skipped. With 2
        // headers and 10 albums, positions 0-1 are headers, 2-11 map to albums 0-9, and 12 or more
        // is ignored.
        if (position < fragment.mListView.getHeaderViewsCount()
                || position - fragment.mListView.getHeaderViewsCount() >= fragment.mAlbums.size())
            return;

        AlbumModelNew album = fragment.mAlbums.get(position
                - fragment.mListView.getHeaderViewsCount());

        // the album page takes the older AlbumModel structure
        AlbumModel album2 = new AlbumModel();
        album2.albumId = album.id;

        Bundle bundle = new Bundle();
        bundle.putString("album", JSON.toJSONString(album2));
        fragment.startFragment(AlbumFragment.class, bundle);

    }
}

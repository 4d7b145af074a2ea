/*
 * Opens the album detail screen for a tapped row. It passes an AlbumModel, serialized to JSON
 * under the key album, that carries only the row's album_id.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.album.HotAlbum;

class FocusAlbumItemClickListener implements AdapterView.OnItemClickListener
{
    final FocusAlbumListFragmentNew fragment;

    FocusAlbumItemClickListener( FocusAlbumListFragmentNew _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // position counts list header views, so they are subtracted to index mAlbums. With one
        // header, position 1 is mAlbums[0]. The footer row has no album.
        if ( position - fragment.mListView.getHeaderViewsCount() >= fragment.mAlbums.size() ) return;
        HotAlbum album = fragment.mAlbums.get( position - fragment.mListView.getHeaderViewsCount() );
        // Only albumId is set, so every other AlbumModel field goes into the JSON with its default
        // value.
        AlbumModel albumM = new AlbumModel();
        albumM.albumId = album.album_id;
        Bundle bundle = new Bundle();
        bundle.putString( "album", JSON.toJSONString( albumM ) );
        fragment.startFragment( AlbumFragment.class, bundle );
    }
}

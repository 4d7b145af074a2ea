/*
 * Opens the album detail screen for a tapped row of the album list. It serializes the adapter's
 * album to JSON and hands it to AlbumFragment under the "album" key.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;

class AlbumListItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumListFragment fragment;

    AlbumListItemClickListener(AlbumListFragment albumListFragment) {
        fragment = albumListFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive before the adapter exists are ignored.
        if (fragment.albumAdapter != null) {
        	Bundle bundle = new Bundle();
        	// The row position is shifted down by one before the lookup, so list row 1 reads
        	// adapter item 0.
        	bundle.putString("album", JSON.toJSONString(fragment.albumAdapter.getItem(position-1)));
        	fragment.startFragment(AlbumFragment.class, bundle);
        }
    }
}

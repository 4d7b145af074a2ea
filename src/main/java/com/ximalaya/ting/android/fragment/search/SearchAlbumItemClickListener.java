/*
 * Opens the album page for a tapped row of album search results and passes the chosen result to
 * the album fragment as JSON under "album".
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.util.ModelHelper;

class SearchAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAlbumFragment fragment;

	SearchAlbumItemClickListener(SearchAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
		// List positions count header rows too, so the header count is subtracted to get the index
		// into dataList; a tap on a header gives a negative index and is ignored.
		int position = _position - fragment.mListView.getHeaderViewsCount();
		if (fragment.dataList != null && position < fragment.dataList.size() && position >= 0) {
			Bundle bundle = new Bundle();
			String album = JSON.toJSONString(ModelHelper.toAlbumModel(fragment.dataList.get(position)));
			bundle.putString("album", album);
			fragment.startFragment(AlbumFragment.class, bundle);
		}
	}
}

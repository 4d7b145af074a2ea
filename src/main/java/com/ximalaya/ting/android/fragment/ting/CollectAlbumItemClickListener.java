/*
 * Opens AlbumFragment for a tapped subscribed album and passes the album as JSON under the "album"
 * bundle key. If the row's update marker was showing, the marker is hidden, the model's hasNew
 * flag is cleared, and an AlbumSubscribeCheckTask is started for that album id.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

class CollectAlbumItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CollectFragment fragment;

	CollectAlbumItemClickListener(CollectFragment collectfragment) {
		fragment = collectfragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.otherAlbumdataList == null || fragment.otherAlbumdataList.size() == 0)
			return;
		View img_update = view.findViewById(R.id.img_update);
		// List positions count header rows, so the header count is subtracted: with one header,
		// position 3 gives index 2.
		AlbumModel albumModel = fragment.otherAlbumdataList.get(position - fragment.mListView.getHeaderViewsCount());
		if (img_update.getVisibility() == View.VISIBLE) {
			img_update.setVisibility(View.GONE);
			albumModel.hasNew = false;
			(new AlbumSubscribeCheckTask(this)).myexec(new Long[] { Long.valueOf(albumModel.albumId) });
		}
		Bundle bundle = new Bundle();
		bundle.putString("album", JSON.toJSONString(albumModel));
		fragment.startFragment(AlbumFragment.class, bundle);
	}
}

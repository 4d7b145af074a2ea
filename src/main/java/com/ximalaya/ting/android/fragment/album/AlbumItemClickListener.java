/*
 * Click handler for the album screen's list: the list's tag says which adapter is showing, and a
 * tapped row either starts playback of the album's tracks from that row or opens another album in
 * a new AlbumFragment.
 */
package com.ximalaya.ting.android.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumFragment fragment;

	AlbumItemClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are shifted by one: position 1 maps to element 0, and position 0 or any
		// position past the list's end is ignored.
		if (fragment.mListView.getTag() == fragment.mSoundsAdapter) {
			if(fragment.soundDataList != null && (position -1 ) >= 0 && (position -1 ) < fragment.soundDataList.size()){
				
				PlayTools.gotoPlay(3, 
						   ModelHelper.albumSoundlistToSoundInfoList(fragment.soundDataList), 

						   position - 1,
						   fragment.mActivity);
			}
			
		} else if (fragment.mListView.getTag() == fragment.mOtherAlbumAdapter) {
			
			if(fragment.otherAlbumdataList != null && (position -1 ) >= 0 && (position -1 ) < fragment.otherAlbumdataList.size()){
				AlbumModel album = fragment.otherAlbumdataList.get(position - 1);
				Bundle bundle = new Bundle();
				// The chosen album travels to the new fragment as a JSON string under the "album"
				// key.
				bundle.putString("album", JSON.toJSONString(album));
				fragment.startFragment(AlbumFragment.class, bundle);
			}
			
		}
	}
}

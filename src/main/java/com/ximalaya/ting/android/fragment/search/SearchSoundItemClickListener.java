/*
 * Starts playback of the tapped sound-search result, with the whole result list converted into the
 * play queue.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class SearchSoundItemClickListener implements AdapterView.OnItemClickListener{
	
	final SearchSoundFragment fragment;
	
	SearchSoundItemClickListener(SearchSoundFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position minus the header count gives the index into dataList. With one header,
		// position 1 plays the first result.
		PlayTools.gotoPlay(11,
				ModelHelper.searchSoundToSoundInfoList(fragment.dataList), 
				position - fragment.mListView.getHeaderViewsCount(), fragment.mActivity);
	}

}

/*
 * Starts a download of the search-result sound whose row was clicked, finding it through the
 * holder tagged on the view and the holder's position in adapter.mData.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

class SearchSoundDownloadClickListener2 implements View.OnClickListener {

	final SearchSoundAdapter adapter;
	
	SearchSoundDownloadClickListener2(SearchSoundAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		SearchSoundAdapter.SoundHolder holder = (SearchSoundAdapter.SoundHolder) v.getTag(R.string.app_name);
		if (holder == null) {
			return;
		}
		SearchSound sound = (SearchSound) adapter.mData.get(holder.position);
		if (sound == null) {
			return;
		}
		// The SearchSound is converted by ModelHelper into the sound model that DownloadTask is
		// built from.
		DownloadTask downloadTask = new DownloadTask(ModelHelper.toSoundInfo(sound));
		DownLoadTools downloadTools = DownLoadTools.getInstance();
		// The application context, not the adapter's own context, is passed to goDownload, and
		// release is called on the shared DownLoadTools instance right after each download
		// request.
		downloadTools.goDownload(downloadTask, adapter.mContext.getApplicationContext());
		downloadTools.release();
	}

}

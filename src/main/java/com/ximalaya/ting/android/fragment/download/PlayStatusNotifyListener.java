/*
 * Redraws every row of the downloaded-sounds list whenever the player reports a state change, by
 * calling notifyDataSetChanged on the fragment's adapter.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class PlayStatusNotifyListener extends OnPlayerStatusUpdateListenerProxy {
	
	final DownloadSoundsListFragment fragment;
    
    PlayStatusNotifyListener(DownloadSoundsListFragment f) {
            fragment = f;
    }

    @Override
    public void onPlayStateChange() {
        fragment.soundsDownloadAdapter.notifyDataSetChanged();
    }

}

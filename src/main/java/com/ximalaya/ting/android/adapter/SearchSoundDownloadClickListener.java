/*
 * Click handler that queues a download of the search sound on the tapped row. The row is found
 * through the holder stored under the R.string.app_name tag. The sound is converted with
 * ModelHelper.toSoundInfo and wrapped in a DownloadTask. That task is handed to the DownLoadTools
 * instance with the application context.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ModelHelper;

class SearchSoundDownloadClickListener implements View.OnClickListener {
    final SearchAllAdapterNew adapter;

    SearchSoundDownloadClickListener(SearchAllAdapterNew adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        SearchAllAdapterNew.SoundHolder holder = (SearchAllAdapterNew.SoundHolder) v.getTag(R.string.app_name);
        if (holder != null) {
            SearchSound sound = (SearchSound) this.adapter.mData.get(holder.position);
            if (sound != null) {
                DownloadTask downLoadTask = new DownloadTask(ModelHelper.toSoundInfo(sound));
                DownLoadTools downLoadTools = DownLoadTools.getInstance();
                downLoadTools.goDownload(downLoadTask, this.adapter.mContext.getApplicationContext());
                // Within each click, getInstance is paired with release on the same instance,
                // right after the task has been handed over.
                downLoadTools.release();
            }
        }
    }
}

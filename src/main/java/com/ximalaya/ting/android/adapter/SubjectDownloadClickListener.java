/*
 * Queues a download of the clicked subject-detail sound and then relabels the clicked view.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.holder.SoundItemHolder;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.util.ModelHelper;

class SubjectDownloadClickListener implements View.OnClickListener {

	final SubjectDetailAdapter adapter;
	
	SubjectDownloadClickListener(SubjectDetailAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		SoundItemHolder holder = (SoundItemHolder) v.getTag(R.string.app_name);
		if (holder == null) {
			return;
		}
		SoundInfoNew sound = ((SoundInfoNew) adapter.mItems.get(holder.position));
		if (sound == null) {
			return;
		}
		// The sound is converted for DownloadTask and handed to goDownload with the application
		// context. The shared DownLoadTools instance is released right after.
		DownloadTask downloadTask = new DownloadTask(ModelHelper.toSoundInfo(sound));
		DownLoadTools downloadTools = DownLoadTools.getInstance();
		downloadTools.goDownload(downloadTask, adapter.mContext.getApplicationContext());
		downloadTools.release();
		((TextView) v).setText("已下载");
	}

}

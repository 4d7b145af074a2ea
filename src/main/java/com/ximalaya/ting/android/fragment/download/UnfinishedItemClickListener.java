/*
 * Turns a tap on an unfinished-download row into an action chosen by the task's status. A finished
 * task is played from a playlist built from the whole list, and a downloading one is paused. A
 * paused or failed one is resumed, and a waiting one is started at once. Resuming and starting
 * first check for a network and show a toast instead when none is found.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.PlaylistFromDownload;

class UnfinishedItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadUnfinishedListFragment fragment;

	UnfinishedItemClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		if (fragment.downloadTaskList == null
				|| fragment.downloadTaskList.size() == 0)
			return;
		// The adapter position counts header views, so they are subtracted: with one header,
		// tapping position 3 selects task index 2, while tapping the header gives -1 and is
		// rejected below.
		int index = position
				- fragment.downloadListView.getHeaderViewsCount();
		if (index < 0 || index >= fragment.downloadTaskList.size())
			return;
		DownloadTask track = fragment.downloadTaskList.get(index);
		if (track == null) {
			return;
		}

		// status 4: finished, 1: downloading, 2: paused, 3: failed, 0: waiting
		if (track.downloadStatus == 4) {
			PlaylistFromDownload result = ModelHelper
					.downloadlistToPlayList(track, fragment.downloadTaskList);
			// Playback starts only when the built playlist reports a non-negative index for the
			// tapped track.
			if (result.index >= 0)
				PlayTools.gotoPlayLocals(2, result.soundsList, result.index,
						fragment.getActivity());

		} else if (track.downloadStatus == 1) {
			Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:pause",
					true);
			DownloadHandler.getInstance(fragment.mAppContext).pauseDownload(track);

		} else if (track.downloadStatus == 2) {
			Logger.log("dl_download",
					"[DOWNLOADING]--ItemClick--Action:resume from pause", true);

			// A net type of -1 is treated as no connection; the same check also guards the failed
			// and waiting branches, but not pausing.
			if (NetworkUtils.getNetType(fragment.getActivity()) == -1) {
				Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			DownLoadTools mDownLoadTool = DownLoadTools.getInstance();
			mDownLoadTool.resume(track);
			// The DownLoadTools instance is released right after the resume call, the same way the
			// resume-all button does it.
			mDownLoadTool.release();
		} else if (track.downloadStatus == 3) {
			Logger.log("dl_download",
					"[DOWNLOADING]--ItemClick--Action:resume from failed", true);

			if (NetworkUtils.getNetType(fragment.getActivity()) == -1) {
				Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			DownLoadTools mDownLoadTool = DownLoadTools.getInstance();
			mDownLoadTool.resume(track);
			mDownLoadTool.release();
		} else if (track.downloadStatus == 0) {
			Logger.log("dl_download",
					"[DOWNLOADING]--ItemClick--Action:start NOW from waiting", true);

			if (NetworkUtils.getNetType(fragment.getActivity()) == -1) {
				Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			DownloadHandler.getInstance(fragment.mAppContext).startNow(track);
		}
	}
}

/*
 * Resumes all downloads at once with no confirmation: it gets the DownLoadTools instance, resumes
 * all, releases it, then refreshes the fragment's list header.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;

import com.ximalaya.ting.android.communication.DownLoadTools;

class ResumeAllClickListener implements View.OnClickListener {

	final DownloadUnfinishedListFragment fragment;

	ResumeAllClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		DownLoadTools mDownLoadTool = DownLoadTools.getInstance();
		mDownLoadTool.resumeAll();
		mDownLoadTool.release();
		fragment.updateListViewHeader();
	}
}

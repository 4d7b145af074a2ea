/*
 * Reuses the album grouping, but keys groups by each task's uid, titles rows by the first task's
 * nickname, and swaps in a StationItemHolder and a station delete dialog.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.List;

/**
 * The finished downloads grouped by station (the sounds' user) instead of by album.
 */
public class SoundsDownloadForStationAdapter extends SoundsDownloadForAlbumAdapter {

	public SoundsDownloadForStationAdapter(Activity activity, int screenWidth, List<DownloadTask> list) {
		super(activity, screenWidth, list);
	}

	@Override
	long keyOf(DownloadTask task) {
		// Already used by the superclass constructor's setList call, so the first grouping is by
		// uid.
		return task.uid;
	}

	@Override
	String titleOf(DownloadTask first) {
		return first.nickname;
	}

	@Override
	AlbumItemHolder2 newHolder() {
		// Every row built here uses a StationItemHolder, which the cast in confirmDelete depends
		// on.
		return new StationItemHolder();
	}

	@Override
	void confirmDelete(long key, AlbumItemHolder2 holder) {
		new AlertDialog.Builder(mContext).setTitle(R.string.select_need).setMessage("确定删除该电台下载的声音?")
				.setNegativeButton("取消", new SoundsDownloadStationDialogListener(this))
				.setPositiveButton("确定", new StationDeleteConfirmListener(this, key, (StationItemHolder) holder))
				.create().show();
	}

	static class StationItemHolder extends AlbumItemHolder2 {
	}
}

/*
 * Maps a long-pressed row to its download task and asks before deleting it. On a successful
 * delete, it drops the task from both of the fragment's lists and redraws.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

/**
 * A long press on a sound of the album offers to delete its download.
 */
class AlbumSoundsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumSoundsItemLongClickListener(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - fragment.downloadListView.getHeaderViewsCount();
		// Returning false for header and footer rows leaves their long press unhandled.
		if (index < 0 || index >= fragment.downloadTaskList.size())
			return false;
		final DownloadTask task = fragment.downloadTaskList.get(index);
		new AlertDialog.Builder(fragment.mActivity)
				.setTitle(fragment.getString(R.string.select_need))
				.setMessage("是否确定删除该声音?")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The playlist is told first, before the download itself is deleted.
						PlayListControl.getPlayListManager().doBeforeDelete(task);
						// 0 is taken as success; on any other result, the lists stay as they are.
						if (DownloadHandler.getInstance(fragment.mAppContext).delDownloadTask(task) == 0) {
							fragment.downloadTaskList.remove(task);
							fragment.albumSoundlist.remove(task);
							fragment.soundsDownloadAdapter.notifyDataSetChanged();
							fragment.remove();
						}
					}
				}).create().show();
		// Consumes the long press, so no item click follows it.
		return true;
	}
}

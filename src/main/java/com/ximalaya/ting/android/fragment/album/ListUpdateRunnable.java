/*
 * Replaces the album's track list with the first page, then refreshes the adapter, the count
 * label, the header and the footer, and advances pageId to 2.
 */
package com.ximalaya.ting.android.fragment.album;

import java.util.List;

class ListUpdateRunnable implements Runnable {
	final AlbumSoundLoadTask task;
	final List list;

	ListUpdateRunnable(AlbumSoundLoadTask task, List list) {
		this.task = task;
		this.list = list;
	}
	
	public void run() {

		// fragment已移除时不再更新界面
		if(!task.fragment.isAdded()){
			return ;
		}
		// 刷新界面
		task.fragment.soundDataList.clear();
		task.fragment.soundDataList.addAll(list);
		task.fragment.mSoundsAdapter.notifyDataSetChanged();

		// 更新歌曲数目
		task.fragment.soundNumTextView.setText("" + task.fragment.soundData.totalCount);

		task.fragment.updateHeadView();
		// 加载更多
		task.fragment.showSelectFooterView();
		task.fragment.soundData.pageId++;
	}
	
}

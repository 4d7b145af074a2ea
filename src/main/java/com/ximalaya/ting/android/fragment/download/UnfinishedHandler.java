/*
 * Applies incoming messages to the unfinished-downloads fragment. Every message first refreshes
 * the empty view. A progress message passes the packet's percentage, track id, action, name,
 * downloaded size and file size to updateListView. A queue message replaces downloadTaskList with
 * the packet's downloadList and refreshes the adapter and the header. Any other code only
 * refreshes the empty view.
 */
package com.ximalaya.ting.android.fragment.download;

import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.model.download.PercentUpdatePacket;

class UnfinishedHandler extends Handler {

	final DownloadUnfinishedListFragment fragment;

	UnfinishedHandler(DownloadUnfinishedListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.showEmptyView();
		switch (msg.what) {
		// download progress update
		case 2147422211:
			PercentUpdatePacket downloadEntity = (PercentUpdatePacket) msg.obj;
			fragment.updateListView(downloadEntity.percentage,
					downloadEntity.trackId, downloadEntity.action,
					downloadEntity.name, downloadEntity.downloaded,
					downloadEntity.filesize);

			break;
		// download queue update
		case 2147422214:
			if (msg.obj instanceof PercentUpdatePacket) {
				PercentUpdatePacket broadcastPacket = (PercentUpdatePacket) msg.obj;
				if(fragment.soundsDownloadAdapter != null){
					if (broadcastPacket != null) {
						fragment.downloadTaskList.clear();
						fragment.downloadTaskList.addAll(broadcastPacket.downloadList);
						fragment.soundsDownloadAdapter.notifyDataSetChanged();
					}
				}
				fragment.updateListViewHeader();
			}
			break;
		default:
			break;
		}
	}
}

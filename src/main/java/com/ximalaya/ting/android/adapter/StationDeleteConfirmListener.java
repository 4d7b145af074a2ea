/*
 * Handles the confirm button of a station delete dialog by starting a StationDeleteTask, which
 * reads the adapter, the albumId key into albumMap and the row holder kept here.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class StationDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SoundsDownloadForStationAdapter adapter;
	final long albumId;
	final SoundsDownloadForStationAdapter.StationItemHolder holder;
	
	StationDeleteConfirmListener(SoundsDownloadForStationAdapter adapter, long albumId, SoundsDownloadForStationAdapter.StationItemHolder holder) {
		this.adapter = adapter;
		this.albumId = albumId;
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new StationDeleteTask(this).myexec(new Void[0]);
	}

}

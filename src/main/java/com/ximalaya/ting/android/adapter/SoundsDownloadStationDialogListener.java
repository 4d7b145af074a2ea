/*
 * Closes the station dialog on a button click by dismissing and then cancelling it; a null dialog
 * is skipped and the adapter is never read.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class SoundsDownloadStationDialogListener implements DialogInterface.OnClickListener {

	final SoundsDownloadForStationAdapter adapter;
	
	SoundsDownloadStationDialogListener(SoundsDownloadForStationAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

}

/*
 * Confirm button for deleting one finished download. It keeps the list position from the long
 * click and starts a DeleteDownloadTask, which reads that position through this listener.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final SoundLongClickListener parentListener;
	final int  position;
	
	DeleteConfirmListener(SoundLongClickListener l,final int p) {
		parentListener = l;
		position = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteDownloadTask(this).myexec();
	}		
}

package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Used by AlbumDeleteTask. Returning true also blocks the back key.
 */
class AlbumDeleteKeyListener implements DialogInterface.OnKeyListener {

	final AlbumDeleteTask task;
	
	AlbumDeleteKeyListener(AlbumDeleteTask task){
		this.task = task;
	}
	
	// Swallows all keys so the progress dialog cannot be dismissed
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}

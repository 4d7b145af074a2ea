package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Used by StationDeleteTask. Returning true also blocks back, so the dialog stays open until
 * deletion ends.
 */
class StationDeleteKeyListener implements DialogInterface.OnKeyListener {

	final StationDeleteTask task;
	
	StationDeleteKeyListener(StationDeleteTask task){
		this.task = task;
	}
	
	// Swallows all keys so the progress dialog cannot be dismissed
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}

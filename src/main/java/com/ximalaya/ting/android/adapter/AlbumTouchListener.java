/*
 * Turns raw touches on an album row into taps. It records the down and up coordinates in fields
 * shared with AlbumOtherAdapter, and it claims touches that start on the right quarter of the row.
 * On release or cancel with at most 10 pixels of movement on each axis, it clicks the holder's
 * clickTarget.
 */
package com.ximalaya.ting.android.adapter;

import android.view.MotionEvent;
import android.view.View;

class AlbumTouchListener implements View.OnTouchListener {
	final AlbumOtherAdapter albumAdapter;

	AlbumTouchListener(AlbumOtherAdapter albumOtherAdapter) {
		super();
		this.albumAdapter = albumOtherAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The view's tag must be an AlbumOtherViewHolder, or the cast throws.
		AlbumOtherAdapter.AlbumOtherViewHolder holder = (AlbumOtherAdapter.AlbumOtherViewHolder) v.getTag();
		int width = v.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			albumAdapter.lastDownX = event.getX();
			albumAdapter.lastDownY = event.getY();
			// The threshold is three quarters of the width: a width of 400 gives 300.0, so a down
			// at x 320 is consumed here.
			if (albumAdapter.lastDownX >= width / 4.0F * 3) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			albumAdapter.lastUpX= event.getX();
			albumAdapter.lastUpY= event.getY();
			// treat a touch that barely moved as a tap
			if(Math.abs(albumAdapter.lastDownX-albumAdapter.lastUpX)<=10&&Math.abs(albumAdapter.lastDownY-albumAdapter.lastUpY)<=10){
				holder.clickTarget.performClick();
				return true;
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return false;
	}
}

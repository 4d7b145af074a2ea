/*
 * Widens the touch area of an album row's icon by installing a TouchDelegate on the icon's parent.
 * It runs as a Runnable because getHitRect gives real bounds only after the icon has been laid
 * out.
 */
package com.ximalaya.ting.android.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

class SoundsDownloadAlbumTouchDelegate implements Runnable {

	final SoundsDownloadForAlbumAdapter adapter;
	final SoundsDownloadForAlbumAdapter.AlbumItemHolder2 holder;

	SoundsDownloadAlbumTouchDelegate(SoundsDownloadForAlbumAdapter adapter, SoundsDownloadForAlbumAdapter.AlbumItemHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		// Enlarge the icon's touch area so it is easier to hit
		Rect delegateArea = new Rect();
		ImageView delegate_Albumicon = holder.icon;
		delegate_Albumicon.getHitRect(delegateArea);
		// The hit box grows 600 px up, down and right, and to the left by a sixth of the screen
		// width, e.g. 180 px on a screen 1080 px wide.
		delegateArea.top -= 600;
		delegateArea.bottom += 600;
		delegateArea.left -= adapter.screenWidth / 6;
		delegateArea.right += 600;
		TouchDelegate delegate = new TouchDelegate(delegateArea, delegate_Albumicon);
		// A touch delegate can only be set on a View parent; for any other parent nothing is
		// installed.
		if (View.class.isInstance(delegate_Albumicon.getParent())) {
			((View) delegate_Albumicon.getParent()).setTouchDelegate(delegate);
		}
	}

}

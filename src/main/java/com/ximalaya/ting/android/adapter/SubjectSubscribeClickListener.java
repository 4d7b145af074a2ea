/*
 * Subscribes or unsubscribes an album from a toggle button. The AlbumModelNew comes from the
 * view's app_name tag, a click without that tag does nothing, and subscribeAlbum does the rest.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

class SubjectSubscribeClickListener implements View.OnClickListener {

	final SubjectDetailAdapter adapter;
	
	SubjectSubscribeClickListener(SubjectDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ToggleButton toggleBtn = (ToggleButton) v;
		AlbumModelNew model = (AlbumModelNew) v.getTag(R.string.app_name);
		if (model != null) {
			adapter.subscribeAlbum(model, toggleBtn);
		}
	}

}

/*
 * Reaches the ImageViewer through its adapter and hides that viewer's shared progress bar once
 * ImageManager2 reports that a display has finished.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * 图片显示出来后收起加载圈.
 */
class ImageLoadListener implements ImageManager2.DisplayCallback {
	final ImageViewer.ImageAdapter adapter;

	ImageLoadListener(ImageViewer.ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCompleteDisplay() {
		adapter.imageViewer.mProgressBar.setVisibility(View.GONE);
	}
}

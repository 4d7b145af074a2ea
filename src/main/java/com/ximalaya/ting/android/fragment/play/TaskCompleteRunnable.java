/*
 * Builds a new ImageViewer on every tap, fills it with the single large cover URL, hides its page
 * indicator and shows it with the tapped view.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;

/**
 * 点封面: 在图片浏览器中看大图.
 */
class TaskCompleteRunnable implements View.OnClickListener {
	final PlayerFragment fragment;

	TaskCompleteRunnable(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// With no sound, or a blank coverLarge, the tap has no effect.
		if (fragment.mSoundInfo == null || Utilities.isBlank(fragment.mSoundInfo.coverLarge))
			return;
		fragment.mImageViewer = new ImageViewer(fragment.mContext);
		// There is only one image, so the indicator is hidden.
		fragment.mImageViewer.setIndicatorVisible(false);
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(fragment.mSoundInfo.coverLarge);
		fragment.mImageViewer.setData(urls);
		fragment.mImageViewer.show(v);
	}
}

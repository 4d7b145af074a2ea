/*
 * Shows the viewed user's large avatar full-screen when the head image is tapped. If the profile
 * or its large logo URL is still missing, it shows a please-wait toast instead.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

import com.ximalaya.ting.android.fragment.play.ImageViewer;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;

class BigLogoClickListener implements View.OnClickListener {

	final OtherSpaceFragment fragment;

	BigLogoClickListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onClick(View v) {
		// The null check inside the log call keeps logging from failing before the profile has
		// loaded.
		Logger.d("OtherSpaceFragment", "The big logo is:" + (fragment.mHomeModel == null ? null : fragment.mHomeModel.mobileLargeLogo));
		if (fragment.mHomeModel != null && null != fragment.mHomeModel.mobileLargeLogo) {
			ImageViewer imageViewer = new ImageViewer(fragment.mCon);
			imageViewer.setPictureCenterInside();
			imageViewer.setBackgroundAlpha(160);
			imageViewer.setIndicatorVisible(false);
			// ImageViewer takes a list of URLs; here it gets a one-item list, and the page
			// indicator is hidden.
			ArrayList<String> urls=new ArrayList<String>();
			urls.add(fragment.mHomeModel.mobileLargeLogo);
			imageViewer.setData(urls);
			// The viewer opens against headImg.
			imageViewer.show(fragment.headImg);
		} else {
			fragment.showToast("头像正在加载中，请稍候！");
		}

	}
}

/*
 * Pull callbacks for the bounce view: pulling up loads the next page only while the loading footer
 * is visible, and pulling down only logs.
 */
package com.ximalaya.ting.android.fragment.album;

import android.view.View;

import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.bounceview.BounceViewHelper;

class PullListener implements BounceViewHelper.PullFinishListener {
	final AlbumFragment fragment;

	PullListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void pullUp() {
		Logger.log("pullUp");
		// A hidden footer means no further page is offered, so the pull is ignored.
		if (fragment.mFooterViewLoading.getVisibility() == View.VISIBLE) {
			fragment.loadMoreData();
		}
		
	}

	public void pullDown() {
		Logger.log("pullDown");
	}
}

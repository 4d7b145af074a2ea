/*
 * Routes a tap on the ad image by the feed ad's type: types 0 and 1 open the ad link in
 * WebActivityNew, type 2 passes the link to the fragment's downloadFile, and any other type does
 * nothing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.web.WebActivityNew;

class AdImageClickListener implements View.OnClickListener {

	final AdImageFragment fragment;

	AdImageClickListener(AdImageFragment adimagefragment) {
		fragment = adimagefragment;
	}

	public void onClick(View v) {
		if (fragment.mFeedAd.type == 1 || fragment.mFeedAd.type == 0) {
			Intent intent = new Intent(fragment.getActivity(),
					WebActivityNew.class);
			intent.putExtra("ExtraUrl", fragment.mFeedAd.link);
			fragment.getActivity().startActivity(intent);
		} else if (fragment.mFeedAd.type == 2)
			fragment.downloadFile(fragment.mFeedAd.link);
	}
}

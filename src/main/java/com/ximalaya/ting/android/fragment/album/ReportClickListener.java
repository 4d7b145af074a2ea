/*
 * Report button handler: a logged-in user opens the report screen for this album, anyone else is
 * sent to the login screen.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class ReportClickListener implements View.OnClickListener {
	final AlbumFragment fragment;

	ReportClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		if (UserInfoMannage.hasLogined()) {
			Intent intent = new Intent(fragment.mActivity, ReportActivity.class);
			intent.putExtra("report_type", 2);
			intent.putExtra("album_id", fragment.album.albumId);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.mActivity, LoginActivity.class);
			// SINGLE_TOP keeps a login screen already on top from being opened a second time.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.startActivity(intent);
		}
	}
}

/*
 * Handles a tap on a station row's follow ToggleButton, reading the StationModel tagged on it and
 * passing it to HotStationAdapter.doFollow when the user is logged in.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Follow toggle of a station row; not logged in, the toggle is put back and login opens.
 */
class HotStationFollowClickListener implements View.OnClickListener {
	final HotStationListAdapter adapter;

	HotStationFollowClickListener(HotStationListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// A view without a StationModel under R.string.app_name is ignored.
		StationModel station = (StationModel) v.getTag(R.string.app_name);
		if (station != null) {
			if (UserInfoMannage.hasLogined()) {
				HotStationAdapter.doFollow(adapter.mContext, station, (ToggleButton) v);
			} else {
				((ToggleButton) v).setChecked(station.isFollowed);
				adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
			}
		}
	}
}

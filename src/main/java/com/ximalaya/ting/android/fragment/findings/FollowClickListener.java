/*
 * Click handler on a broadcaster's follow toggle; the broadcaster is read from the view's tag
 * stored under R.string.app_name.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class FollowClickListener implements View.OnClickListener {
	final FocusPersonListFragmentNew.StationAdapter adapter;

	FollowClickListener(FocusPersonListFragmentNew.StationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Broadcaster broadcaster = (Broadcaster) v.getTag(R.string.app_name);
		if (broadcaster != null) {
			boolean logined = UserInfoMannage.hasLogined();
			// A ToggleButton has already changed its checked state when the click arrives, so
			// without a login it is reset to is_follow before the login screen opens; logged-in
			// users go on to doFollow with the toggle itself.
			if (!logined) {
				((ToggleButton) v).setChecked(broadcaster.is_follow);
				adapter.fragment.mActivity.startActivity(
						new Intent(adapter.fragment.mActivity, LoginActivity.class));
			} else {
				adapter.fragment.doFollow(adapter.fragment.mActivity, broadcaster, (ToggleButton) v);
			}
		}
	}
}

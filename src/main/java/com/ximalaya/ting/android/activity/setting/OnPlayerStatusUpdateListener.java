package com.ximalaya.ting.android.activity.setting;

import android.widget.CompoundButton;

/**
 * Per-row switch handler for PushSettingAdapter2. It stores the new checked state on the row's
 * model, then starts a SetShareTask with that row's key: 0 track, 1 favorite, 2 comment, 3 relay.
 */
class OnPlayerStatusUpdateListener implements CompoundButton.OnCheckedChangeListener {
	final ShareSettingNextActivity.PushSettingAdapter2 adapter;
	final int position;

	OnPlayerStatusUpdateListener(ShareSettingNextActivity.PushSettingAdapter2 pushSettingAdapter, int position) {
		adapter = pushSettingAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.activity.list.get(position).setSetting(isChecked);
		switch (position) {
		case 0:
			adapter.activity.new SetShareTask().myexec("track",isChecked);
			break;
		case 1:
			adapter.activity.new SetShareTask().myexec("favorite",isChecked);
			break;
		case 2:
			adapter.activity.new SetShareTask().myexec("comment",isChecked);
			break;
		case 3:
			adapter.activity.new SetShareTask().myexec("relay",isChecked);
			break;
		// Rows past 3 only update the model, and no task is started.
		default:
			break;

		}
	}

}

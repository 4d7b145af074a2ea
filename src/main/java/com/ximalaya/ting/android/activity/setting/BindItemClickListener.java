/*
 * Handles taps on the account-binding rows of SettingActivity, reading each row's SettingInfo from
 * bindInfos to choose between a binding flow and the share-settings screen. Row 0 opens phone
 * binding only while that row is not set. Rows 1 to 3 open ShareSettingNextActivity when bound and
 * not expired, and otherwise AuthorizeActivity for a result. Row 4 starts
 * FindFriendSettingFragment.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.fragment.setting.FindFriendSettingFragment;
import com.ximalaya.ting.android.model.setting.SettingInfo;

class BindItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	BindItemClickListener(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The lookup runs before the switch for every position, so bindInfos needs an entry at
		// each tapped position, row 4 included.
		SettingInfo info = activity.bindInfos.get(position);
		Intent intent ;
		switch (position) {
		case 0:
			if (!activity.bindInfos.get(position).isSetting) {
				intent = new Intent(activity, BindIPhoneActivity.class);
				intent.putExtra("FROM", "SettingActivity");
				// Request code 5 keeps the phone-binding result apart from the authorize results,
				// which use 3, 4 and 6.
				activity.startActivityForResult(intent, 5);
			}
			break;
		case 1:
			intent = new Intent(activity, AuthorizeActivity.class);
			if (info.isSetting && !info.isExpired) {
				// The same Intent is retargeted rather than rebuilt, and returning right after the
				// start skips the authorize path below.
				intent.setClass(activity, ShareSettingNextActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("SettingFlag", 2);
				activity.startActivity(intent);
				return;
			}
			intent.putExtra("lgflag", 13);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(intent, 3);
			break;
		case 2:
			intent = new Intent(activity, AuthorizeActivity.class);
			if (info.isSetting && !info.isExpired) {
				intent.setClass(activity, ShareSettingNextActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("SettingFlag", 1);
				activity.startActivity(intent);
				return;
			}
			intent.putExtra("lgflag", 12);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(intent, 4);
			break;
		case 3:
			intent = new Intent(activity, AuthorizeActivity.class);
			if (info.isSetting && !info.isExpired) {
				intent.setClass(activity, ShareSettingNextActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("SettingFlag", 3);
				activity.startActivity(intent);
				return;
			}
			intent.putExtra("lgflag", 14);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(intent, 6);
			break;
		case 4:
			activity.startFragment(FindFriendSettingFragment.class,null);
			break;
		default:
			break;
		}
	}
}

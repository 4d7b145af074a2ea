package com.ximalaya.ting.android.activity.setting;

/**
 * Done image of PushSettingActivity: the same as back, finish saves and uploads the settings.
 */
class PushSettingNextListener extends PushSettingBackListener {

	PushSettingNextListener(PushSettingActivity switchActivity) {
		super(switchActivity);
	}
}

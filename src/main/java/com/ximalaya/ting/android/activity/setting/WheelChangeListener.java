package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.view.wheel.OnWheelChangedListener;
import com.ximalaya.ting.android.view.wheel.WheelView;

/**
 * A turn of the start wheel (flag 0) or the length wheel (flag 1) shows the window the two wheels
 * now make in the popup's label.
 */
class WheelChangeListener implements OnWheelChangedListener {
	final PushSettingActivity activity;
	final int wheelFlag;

	WheelChangeListener(PushSettingActivity switchActivity, int wheelFlag) {
		activity = switchActivity;
		this.wheelFlag = wheelFlag;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int[] window = activity.returnStartAndEnd();
		activity.pushDurtionTime.setText(activity.getTimeViewText(window[0], window[1]));
	}
}

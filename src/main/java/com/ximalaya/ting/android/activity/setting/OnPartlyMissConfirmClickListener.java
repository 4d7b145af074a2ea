package com.ximalaya.ting.android.activity.setting;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;

/**
 * Keeps the two share-target radio buttons of ShareSettingNextActivity exclusive and records the
 * choice in subType, with 1 for qq_weibo_btn and 2 for qzone_btn.
 */
class OnPartlyMissConfirmClickListener implements RadioGroup.OnCheckedChangeListener {
	final ShareSettingNextActivity activity;

	OnPartlyMissConfirmClickListener(ShareSettingNextActivity setactivity) {
		activity = setactivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.qq_weibo_btn:
			activity.subType = 1;
			activity.qqWeiboBtn.setChecked(true);
			activity.qzoneBtn.setChecked(false);
			break;
		case R.id.qzone_btn:
			activity.subType = 2;
			activity.qqWeiboBtn.setChecked(false);
			activity.qzoneBtn.setChecked(true);
			break;
		default:
			break;
		}
		// Runs for any checkedId, including unmatched ones, which leave subType unchanged.
		activity.refreshData(2);
	}
}

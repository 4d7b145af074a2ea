/*
 * Runs on the handler's looper and applies to the activity's fields and views the results that
 * LoadDataTask and ModifyNicknameIntroTask post from their worker threads. For what 0 the message
 * carries the profile JSONObject, for what 2 the saved nickname and for what 3 a message text.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Shows the loaded profile (0) or the failure (1), and the result of saving it (2 saved, 3 not).
 */
class MeDetialHandler extends Handler {
	final MeDetialActivity activity;

	MeDetialHandler(MeDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages can arrive after the page was closed, and they are dropped then.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			JSONObject profile = (JSONObject) msg.obj;
			activity.mNickname = profile.getString("nickname");
			activity.mBriefIntro = profile.getString("intro");
			activity.mEmail = profile.getString("email");
			// The phone number is read from the key mPhone.
			activity.mTelNumber = profile.getString("mPhone");
			activity.nicknameEdit.setText(activity.mNickname);
			activity.briefEdit.setText(activity.mBriefIntro);
			if (activity.mEmail != null) {
				activity.emailEdit.setText(activity.mEmail);
			}
			// A bound number is shown with 已绑定 appended, locked against editing and with its arrow
			// hidden. With no number the field stays editable.
			if (activity.mTelNumber != null) {
				activity.telEdit.setText(activity.mTelNumber + "(已绑定)");
				activity.telEdit.setEnabled(false);
				activity.meditel_next_02.setVisibility(View.INVISIBLE);
			}
			activity.loadDialog.dismiss();
			break;
		case 1:
			activity.loadDialog.dismiss();
			activity.showToast("获取个人资料失败");
			break;
		case 2:
			// The cached user's nickname is set to the saved value before the page closes.
			UserInfoMannage.getInstance().getUser().nickname = (String) msg.obj;
			activity.showToast(activity.modifyNicknameIntroSuccessful);
			activity.finish();
			break;
		case 3:
			activity.showToast((String) msg.obj);
			break;
		}
	}
}

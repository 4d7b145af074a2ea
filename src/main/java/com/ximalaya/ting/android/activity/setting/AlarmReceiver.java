package com.ximalaya.ting.android.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

/**
 * The alarms set in the settings. SCHEDULE_PAUSE_PLAYER (the sleep timer) pauses the player and
 * switches the timer off; START_ALARM (the wake-up alarm) opens the ringing alarm screen while the
 * wake-up switch is on.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(context);
		if ("com.ximalaya.ting.android.action.SCHEDULE_PAUSE_PLAYER".equals(intent.getAction())) {
			LocalMediaService service = LocalMediaService.getInstance();
			if (service != null) {
				service.pause();
			}
			pref.saveBoolean("isOnForPlan", false);
			pref.saveInt("delay_minutes_index", -1);
		} else if ("com.ximalaya.ting.android.action.START_ALARM".equals(intent.getAction())
				&& pref.getBoolean("isOnForWake", false)) {
			Intent alarm = new Intent(context, WakeUpSettingActivity.class);
			alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarm.putExtra("flag", "alarm");
			context.startActivity(alarm);
		}
	}
}

/*
 * Checks the wake-up alarm. setAlarm switches it on and accepts the picker's proposed time. One
 * test fires the alarm to see the ringing dialog, notification and sound; the other sets weekday
 * repeats and reads the next scheduled alarm from the shadow AlarmManager.
 */
package com.ximalaya.ting.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WakeUpSettingActivityTest extends SettingsCase {

	/** Switches the wake-up alarm on and sets it for the time the picker proposes. */
	private void setAlarm() {
		openSettings();
		phone.tap("起床闹铃");
		phone.tap("setting_switch");
		phone.tap("时间");
		phone.tap("OK");
		shows("toast: 闹钟设置成功");
	}

	@Test
	public void theAlarmRingsUntilTheDialogCloses() {
		setAlarm();
		// Two backs leave the settings before the alarm is fired.
		phone.back();
		phone.back();
		phone.send("alarm");
		String screen = shows("起床啦！示例电台已经为你准备了丰富的收听内容！");
		assertTrue(screen, screen.contains("notification: 闹铃"));
		assertEquals(1, phone.sounds().size());
		phone.tap("取消");
		// Cancelling the dialog stops the ringing sound.
		assertEquals(0, phone.sounds().size());
	}

	@Test
	public void repeatOnWeekdaysSchedulesAWeekday() {
		setAlarm();
		phone.tap("重复");
		for (String day : new String[] { "星期一", "星期二", "星期三", "星期四", "星期五" })
			phone.tap(day);
		phone.back();
		shows("row 1: 重复 | 工作日");
		AlarmManager alarms = (AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE);
		Calendar at = Calendar.getInstance();
		// The next scheduled trigger time is turned into a calendar day, which must not fall on a
		// Saturday or a Sunday.
		at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
		int day = at.get(Calendar.DAY_OF_WEEK);
		assertTrue("rings on day " + day, day != Calendar.SATURDAY && day != Calendar.SUNDAY);
	}
}

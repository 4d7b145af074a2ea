/*
 * Lets the user pick a sleep-timer delay that stops playback, and shows the seconds left. The
 * option rows come from the sleep_delay_list string array; the first row carries the on/off switch
 * and the countdown, and the chosen row index and on flag are kept in shared preferences.
 * setAlarmTask stores the stop time under plan_play_stop_time and schedules a wake-up broadcast to
 * AlarmReceiver, then restarts the timer. A one-second Timer runs PlanTerminateTickTask with this
 * activity between onResume and onPause. cancelAlarmTask stops the timer, cancels that broadcast
 * and writes 0 as the stop time.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.PlanTerminateAdapter;
import com.ximalaya.ting.android.model.setting.WeekDay;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class PlanTerminateActivity extends BaseActivity {
	/**
	 * Rows shown by the adapter; index 0 is the switch row, and its timeLeft holds the countdown
	 * in seconds.
	 */
	List<WeekDay> list;
	PlanTerminateAdapter mAdapter;
	private CornerListView mListView;
	/**
	 * At most one Timer exists at a time: startTimer cancels any previous one first, and stopTimer
	 * leaves this null while the screen is paused.
	 */
	Timer mTimer = null; 
	/**
	 * Built in initData and rebuilt on demand by getAlarmPendingIntent, so setting and cancelling
	 * the alarm use an equal PendingIntent.
	 */
	private PendingIntent alarmIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeatsetting_layout);
		initUI();
		initData();
	}

	private void initUI() {
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		
		topTextView.setText("定时停止播放");
		retButton.setOnClickListener(new PlanTerminateBackListener(this));

		list = new ArrayList<WeekDay>();
		String[] planTerminateList = getResources().getStringArray(
				R.array.sleep_delay_list);
		SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		// Stored row index: 0 when never saved, and -1 after updateSelected turns the timer off,
		// which then matches no row.
		int indexSelected = mPreferencesUtil.getInt("delay_minutes_index", 0);
		boolean planTerminateIsOn = false;
		// The switch stays off unless the key exists; only then is the stored flag read.
		if (mPreferencesUtil.contains("isOnForPlan"))
			planTerminateIsOn = mPreferencesUtil.getBoolean("isOnForPlan", true);
		for (int i = 0; i < planTerminateList.length; i++) {
			WeekDay indexInfo = new WeekDay();
			// Only the first row gets the switch state and the remaining seconds; both are read
			// once here, and later updates go through updateSelected and updateTimeLeftView.
			if (i == 0){
				indexInfo.setSwitchOn(planTerminateIsOn);
				indexInfo.timeLeft = getTimeLeft();
			}
			indexInfo.setName(planTerminateList[i]);
			indexInfo.setIndexSelected(indexSelected);
			indexInfo.setSelected(indexSelected == i);
			list.add(indexInfo);
		}
		mListView = (CornerListView) findViewById(R.id.repeat_setting_list);
		mAdapter = new PlanTerminateAdapter(this, list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new PlanTerminateItemClickListener(this));
	}
	
	private void initData() {
		initAlarmPendingIntent();
	}
	
	/**
	 * Index 1 or above marks that row chosen and sets the switch on in every row. 0 or below
	 * clears every row, zeroes the countdown, and stores -1 with the flag off. Only list state and
	 * preferences change here; the adapter is not notified, and no alarm is set or cancelled.
	 */
	public final void updateSelected(int indexSelected) {
		SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		if(indexSelected >= 1){
			for(int i = 0; i < list.size(); ++i) {
				WeekDay item = list.get(i);
				item.isSwitchOn = true;
				item.isSelected = (i == indexSelected);
				item.indexSelected = indexSelected;
			}
			mPreferencesUtil.saveBoolean("isOnForPlan", true);
			mPreferencesUtil.saveInt("delay_minutes_index", indexSelected);
		}
		else{
			for(int i = 0; i < list.size(); ++i) {
				WeekDay item = list.get(i);
				item.isSwitchOn = false;
				item.isSelected = false;
				item.indexSelected = -1;
				item.timeLeft = 0;
			}
			mPreferencesUtil.saveBoolean("isOnForPlan", false);
			mPreferencesUtil.saveInt("delay_minutes_index", -1);
		}
	}
	
	private void startTimer() {
		// Cancelling first keeps two timers from ticking into the same list when onResume and
		// setAlarmTask both start one.
		stopTimer();
		mTimer = new Timer();
		// A zero delay runs the first tick at once, then every 1000 ms on the Timer's own
		// background thread.
		mTimer.scheduleAtFixedRate(new PlanTerminateTickTask(this), 0, 1000);
	}
	
	final void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	protected void onResume() {
		startTimer();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
	}
	
	/**
	 * Returns whole seconds until plan_play_stop_time, or 0 when the key is absent or that time
	 * has passed. For example, a stop time 600500 ms ahead gives 600, because integer division
	 * truncates.
	 */
	final long getTimeLeft() {
		SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		long timeTo = mPreferencesUtil.getLong("plan_play_stop_time");
		long timeNow = System.currentTimeMillis();
		Logger.log("dl_alarm", "getTimeLeft:" + ToolUtil.formatTime(timeTo) + ", now is " + ToolUtil.formatTime(timeNow));
		if (mPreferencesUtil.contains("plan_play_stop_time") && timeTo > timeNow) {
			return (timeTo - timeNow) / 1000;
		}
		else return 0;
	}
	
	final boolean updateTimeLeftView(long timeLeft) {
		boolean isTiming = false;
		// Guards against a tick that arrives before initUI has built the list and adapter; false
		// is returned then.
		if (list != null && list.size() > 0 && mAdapter != null) {
			list.get(0).timeLeft = timeLeft;
			isTiming = (list.get(0).timeLeft > 0);
			// The adapter refresh is posted to the UI thread, so this method can be called from
			// the Timer's background thread.
			runOnUiThread(new PlanTerminateRefreshTask(this));
		}
		return isTiming;
	}
	
	public final void initAlarmPendingIntent() {
		Intent intent = new Intent(this, AlarmReceiver.class); // 创建Intent对象
		intent.setAction("com.ximalaya.ting.android.action.SCHEDULE_PAUSE_PLAYER");
		// Request code 0 with a fixed action yields an equal PendingIntent on each call, which
		// lets AlarmManager.cancel match the alarm set earlier.
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE); 
	}
	
	public final PendingIntent getAlarmPendingIntent() {
		if (alarmIntent == null) {
			initAlarmPendingIntent();
		}
		return alarmIntent;
	}
	
	/**
	 * Non-positive minutes do nothing. For example, 30 minutes at 21:00 stores and schedules 21:30
	 * with RTC_WAKEUP, so the broadcast fires even while the device sleeps. Storing the time first
	 * lets getTimeLeft count down to the same instant.
	 */
	public final void setAlarmTask(int minutes) {
		if (minutes > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.MINUTE, minutes);
			SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(this);
			mPreferencesUtil.saveLong("plan_play_stop_time", calendar.getTimeInMillis());
			Logger.log("dl_alarm", "setAlarmTask:" + ToolUtil.formatTime(calendar.getTimeInMillis()));
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getAlarmPendingIntent());
			startTimer();
		}
	}
	
	public final void cancelAlarmTask() {
		stopTimer();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
		alarmManager.cancel(getAlarmPendingIntent()); 
		// 0 lies before any current time, so getTimeLeft reports 0 afterwards.
		SharedPreferencesUtil.getInstance(this).saveLong("plan_play_stop_time", 0);
	}
	
	/* status = 1, 10mins;
	 * status = 2, 20mins;
	 * status = 3, 30mins;
	 * status = 4, 1hours;
	 * otherwise, 1.5hours;
	 * */
	final int getDelayMinutes(int status) {
		// Status 0, a negative status or one above 4 falls through to 90 minutes; for example,
		// status 4 gives 60 and status 7 gives 90.
		int minutes = 90;
		switch (status) {
			case 1:
				minutes = 10;
				break;
			case 2:
				minutes = 20;
				break;
			case 3:
				minutes = 30;
				break;
			case 4:
				minutes = 60;
				break;
			default:
				break;
		}
		return minutes;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the wake-up alarm settings as four rows (on/off switch, repeat days, time, and a row fixed
 * to "默认") and schedules the alarm broadcast through AlarmManager. Everything is kept in
 * SharedPreferencesUtil. onTimeSet stores the time and raises is_time_modified; setAlarm
 * reschedules only while is_time_modified or is_repeat_modified is set, and clears both flags once
 * an alarm is placed. When opened with the extra flag "alarm", the screen also rings in a loop,
 * posts a notification, schedules the next alarm through ToolUtil and shows a dialog whose buttons
 * go to WakeUpStopListener and WakeUpExitListener.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.WakeAdapter;
import com.ximalaya.ting.android.model.setting.DaysOfWeek;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.List;

public class WakeUpSettingActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener{

	/**
	 * Application context, set in onCreate before initUI; the preference and notification calls
	 * use it.
	 */
	Context mContext;
	MediaPlayer mp ;
	int alarmHour;
	int alarmMinute; 
	/**
	 * True only when the launching intent carries flag "alarm"; it decides whether initUI starts
	 * ringing.
	 */
	private boolean isAlarm = false;
	
	private WakeAdapter wakeAdapter;
	private CornerListView wakeListView;
	
	private AlarmManager malarm;
	private List<SettingInfo> list;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);   
    setContentView(R.layout.wakeupsetting_layout);
    mContext = getApplicationContext();
    // Must run before initUI, which reads isAlarm.
    getParentInfo();
    initUI();
    }
	
    private void getParentInfo() {
    	Intent intent = getIntent();
    	// Without extras, or with any flag other than "alarm", isAlarm stays false.
    	if(intent.getExtras() != null) {
           if("alarm".equals(intent.getExtras().getString("flag"))) {
        	   isAlarm = true;   
           }
    	}
    }
    
    private void initUI() {
    	malarm = (AlarmManager) getSystemService(ALARM_SERVICE);
    	alarmHour = 0;
    	alarmMinute = 0;
    	retButton = (ImageView) findViewById(R.id.back_img);
    	topTextView = (TextView) findViewById(R.id.top_tv);
    	nextButton = (ImageView) findViewById(R.id.next_img);
    	nextButton.setVisibility(View.INVISIBLE);
    	retButton.setOnClickListener(new WakeUpBackClickListener(this));
    	topTextView.setText(getString(R.string.wakeup_title));
    	
    	list = new ArrayList<SettingInfo>();
    	String [] wakeStr = getResources().getStringArray(R.array.wake_list);
    	boolean isOn = SharedPreferencesUtil.getInstance(mContext).getBoolean("isOnForWake",false);
    	// Needs the wake_list array to hold at least four strings. Only row 0 carries the stored
    	// switch state, which defaults to false.
    	for(int i=0; i<4; i++) {
    		SettingInfo info = new SettingInfo();
    		if(i == 0) 
    		    info.setSetting(isOn);
    		info.setNameWake(wakeStr[i]);
    		if(i == 3)
    			info.setTextWake("默认");
    		else if(i == 2)
    			info.setTextWake(getTime());
    		else if(i == 1){
    			// Row 1 shows the repeat summary, row 2 the stored time (or an empty string) and
    			// row 3 a fixed text.
    			info.setTextWake(getRepeat());
    		}
    		else 
    			info.setTextWake("");
    		list.add(info);
    	}
    	wakeListView = (CornerListView) findViewById(R.id.wakeup_list);
    	wakeAdapter = new WakeAdapter(WakeUpSettingActivity.this, list);
    	wakeListView.setAdapter(wakeAdapter);
    	wakeListView.setOnItemClickListener(new WakeUpItemClickListener(this));
    	if(isAlarm){
    		// setLooping keeps the ring going until the player is stopped or released. The player
    		// must exist before onActivityStart, which calls start on it.
    		mp = MediaPlayer.create(WakeUpSettingActivity.this, R.raw.ring);
        	mp.setLooping(true);
        	onActivityStart();
    		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ting)
			.setTitle("示例电台")
			.setMessage("起床啦！示例电台已经为你准备了丰富的收听内容！")
			.setPositiveButton("确定", new WakeUpStopListener(this))
			.setNegativeButton("取消", new WakeUpExitListener(this)).show();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// The ring ends with the screen, whichever button of the alarm dialog closes it.
    	if (mp != null)
    		mp.release();
    	super.onDestroy();
    }
    
    //开关状态改变
    public void saveWakeupSwitch(boolean isOn) {
		// The switch state is saved before the list is redrawn, so initUI reads the new value the
		// next time the screen opens.
		SharedPreferencesUtil.getInstance(mContext).saveBoolean("isOnForWake", isOn);
		wakeAdapter.notifyDataSetChanged();
	}
    
    private void onActivityStart() {
		// Needs mp to be non-null; it is only called from the alarm branch of initUI, after the
		// player is created.
		mp.start();
		ToolUtil.makeNotification(
				mContext,
				mContext.getString(R.string.alarm_ticker),
				mContext.getString(R.string.alarm_title),
				mContext.getString(R.string.alarm_content));
		// Schedule the next alarm
		ToolUtil.setNextAlarm(this);
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 refreshes the repeat row text. setAlarm runs for every result but
		// acts only when a modified flag is set.
		if(requestCode == 0) {
			list.get(1).setTextWake(getRepeat());
			wakeAdapter.notifyDataSetChanged();					
		}
		setAlarm();
	}
    
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) { 
	   SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(mContext);
	   final int oldAlarmHour = pref.getInt("alarm_hour", 0);
	   final int oldAlarmMinute = pref.getInt("alarm_minute", 0);
	   // Picking the stored time again changes nothing. Missing preferences read as 0, so picking
	   // 00:00 before any time was saved also returns here without saving.
	   if ((hourOfDay == oldAlarmHour) && (minute == oldAlarmMinute))
		      return;
	   pref.saveInt("alarm_hour", hourOfDay);
	   pref.saveInt("alarm_minute", minute);
	   // Raising this flag is what lets the setAlarm call below pass its check.
	   pref.saveBoolean("is_time_modified", true);
	   setAlarm();
	   list.get(2).setTextWake(toTime(hourOfDay,minute));
	   wakeAdapter.notifyDataSetChanged();	
	}
	
	private String getRepeat() {
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(mContext);
		// repeat_week_days reads as 0 when unset, which yields an empty string.
		int mRepeat = pref.getInt("repeat_week_days", 0);
		String str = "";
		// Day names are appended in index order, with no separator, for each i that
		// DaysOfWeek.isSet reports.
		for(int i=0; i < 7; i++)
		   if(DaysOfWeek.isSet(mRepeat, i))
		    switch(i) {
		       case 0:
		    	   str += "星期一";
		    	   break;
		       case 1:
		    	   str += "星期二";
		    	   break;
		       case 2:
		    	   str += "星期三";
		    	   break;
		       case 3:
		    	   str += "星期四";
		    	   break;
		       case 4:
		    	   str += "星期五";
		    	   break;
		       case 5:
		    	   str += "星期六";
		    	   break;
		       case 6:
		    	   str += "星期日";
		    	   break;
		    }
		// Three exact mask values get fixed labels. Any other result longer than six characters is
		// cut to six plus "...". Each day name is three characters, so two days fit, while three,
		// such as "星期一星期三星期五", become "星期一星期三...".
		if(mRepeat == 31)
		   str = "工作日";
		else if(mRepeat == 96)
		   str = "周末";
		else if(mRepeat == 127)
		   str = "每天";
		else if(str.length()>6)
		   str = str.substring(0, 6) + "...";   
		return str;
	}
	
	
	 private String getTime() {
		 SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(mContext);
		 String str = "";
	     // Returns an empty string unless both the hour and the minute are stored.
	     if(!pref.contains("alarm_hour"))
	    	return str;
	     if(!pref.contains("alarm_minute"))
	    	return str;
	     int h = pref.getInt("alarm_hour", 0);
	     int m = pref.getInt("alarm_minute", 0);
	     return toTime(h,m);
	 }
	 
	 private String toTime(int h, int m) {
		 // %02d pads to two digits, so 7 and 5 give "07:05".
		 String hourString = String.format("%02d", h);
		 String minuteString = String.format("%02d", m);
		 return new StringBuilder().append(hourString)
				 .append(":").append(minuteString).toString();
	 }
	
	 public void setAlarm() {
		 SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(mContext);
		 final boolean isRepeatModified = pref.getBoolean("is_repeat_modified", false);
		 final boolean isTimeModified = pref.getBoolean("is_time_modified", false);
		 // With neither flag raised, nothing is cancelled or scheduled.
		 if ((isRepeatModified) || (isTimeModified) ) {
			 Intent intent = new Intent(this,AlarmReceiver.class);
			 intent.setAction("com.ximalaya.ting.android.action.START_ALARM");
			 // The same action, receiver class and request code 0 are used each time, so cancel
			 // removes the alarm an earlier call placed before a new one is set.
			 PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			 malarm.cancel(sender);

			 // The -1 defaults mark a missing time. In that case the old alarm is still cancelled,
			 // nothing new is set, and both flags stay raised for a later call.
			 int hour = pref.getInt("alarm_hour", -1);
			 int minute = pref.getInt("alarm_minute", -1);
			 int repeat = pref.getInt("repeat_week_days", 0);
			 if(hour >= 0 && minute >= 0) {
				 // The returned value is used as the RTC_WAKEUP trigger, which AlarmManager reads
				 // as wall-clock milliseconds.
				 long timeMillis = ToolUtil.calculateAlarm(hour, minute, new DaysOfWeek(repeat));
				 
				 malarm.set	(AlarmManager.RTC_WAKEUP, timeMillis, sender);
				 Toast.makeText(WakeUpSettingActivity.this, "闹钟设置成功", Toast.LENGTH_SHORT).show();
				 // The flags are cleared only after an alarm has been placed.
				 pref.saveBoolean("is_repeat_modified", false);
				 pref.saveBoolean("is_time_modified", false);
			 }
		 }
	 }
}

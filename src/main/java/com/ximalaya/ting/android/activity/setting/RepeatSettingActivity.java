/*
 * Lets the user tick which weekdays repeat, using a checklist built from the repeat_list string
 * array. When the screen opens, the stored integer repeat_week_days is checked for each row with
 * DaysOfWeek.isSet. On finish, the rows are turned back into one integer with
 * DaysOfWeek.getRepeatDays. That value is written, with is_repeat_modified set to true, only when
 * it differs from the stored one.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.RepeatSettingAdapter;
import com.ximalaya.ting.android.model.setting.DaysOfWeek;
import com.ximalaya.ting.android.model.setting.WeekDay;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.List;

public class RepeatSettingActivity extends BaseActivity {
	private List<WeekDay> list;
	private RepeatSettingAdapter repeatSettingAdapter;
	private CornerListView repeatListView;
	private Context mCt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeatsetting_layout);
		mCt = getApplicationContext();
		initUI();
	}

	private void initUI() {
		retButton = (ImageView) findViewById(R.id.back_img);
		retButton.setOnClickListener(new RepeatSettingBackListener(this));
		topTextView = (TextView) findViewById(R.id.top_tv);
		topTextView.setText(getString(R.string.repeat_setting_title));
		nextButton = (ImageView) findViewById(R.id.next_img);
		// INVISIBLE hides the button but still keeps its space in the layout.
		nextButton.setVisibility(View.INVISIBLE);

		list = new ArrayList<WeekDay>();
		String[] repeatList = getResources().getStringArray(R.array.repeat_list);
		SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mCt);
		// 0 when nothing has been stored yet.
		int daysArray = mPreferencesUtil.getInt("repeat_week_days", 0);
		for (int i = 0; i < repeatList.length; i++) {
			WeekDay week = new WeekDay();
			week.setName(repeatList[i]);
			// The row index i is the position passed to DaysOfWeek.isSet, so the order of the
			// string array must match the order DaysOfWeek uses.
			week.setSelected(DaysOfWeek.isSet(daysArray, i));
			list.add(week);
		}

		repeatListView = (CornerListView) findViewById(R.id.repeat_setting_list);
		repeatSettingAdapter = new RepeatSettingAdapter(this, list);
		repeatListView.setAdapter(repeatSettingAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil
				.getInstance(mCt);
		int daysArray = mPreferencesUtil.getInt("repeat_week_days", 0);
		// The value is rebuilt from the rows' selected flags as they stand when the screen closes.
		int newDaysArray = DaysOfWeek.getRepeatDays(list);
		// An unchanged selection writes nothing, so is_repeat_modified is raised only by a real
		// change.
		if (newDaysArray != daysArray) {
			mPreferencesUtil.saveInt("repeat_week_days", newDaysArray);
			mPreferencesUtil.saveBoolean("is_repeat_modified", true);
		}
		// Result code 0 is set on every close, whether or not anything changed.
		setResult(0);
		super.finish();
	}

}

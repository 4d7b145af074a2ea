/*
 * Keeps an alarm's repeat days as one int bit mask: getRepeatDays builds it from WeekDay rows and
 * isSet tests one bit.
 */
package com.ximalaya.ting.android.model.setting;

import java.util.List;

/**
 * 闹钟的重复日, 按位存放: 第 0 位是星期一, 第 6 位是星期日.
 */
public class DaysOfWeek {
	private int mDays;

	public DaysOfWeek(int days) {
		mDays = days;
	}

	public int getCoded() {
		return mDays;
	}

	public static boolean isSet(int days, int day) {
		return (days & (1 << day)) != 0;
	}

	/**
	 * 第 i 项选中时置第 i 位.
	 */
	public static int getRepeatDays(List<WeekDay> list) {
		int days = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected) {
				// With rows 0 and 6 selected the mask is 1 + 64 = 65, and isSet(65, 6) is then
				// true.
				days |= 1 << i;
			}
		}
		return days;
	}
}

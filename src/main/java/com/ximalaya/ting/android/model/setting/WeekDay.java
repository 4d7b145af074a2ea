/*
 * A plain row for a settings list. DaysOfWeek.getRepeatDays reads isSelected by list position, so
 * the order of the rows decides which bit each day sets.
 */
package com.ximalaya.ting.android.model.setting;

/**
 * 设置列表中的一行: 重复日的一天, 或定时关闭的一个选项(第一行带开关和剩余时间).
 */
public class WeekDay {
	public String name;
	public boolean isSelected;
	public boolean isSwitchOn;
	public int indexSelected;
	public long timeLeft;

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSwitchOn(boolean isSwitchOn) {
		this.isSwitchOn = isSwitchOn;
	}

	public void setIndexSelected(int indexSelected) {
		this.indexSelected = indexSelected;
	}
}

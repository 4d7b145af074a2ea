/*
 * One settings row with a name, right-hand text and switch state. The two-argument constructor
 * fills only name and switch, so textWake stays null, isExpired false and spaceOccupySize 0 until
 * set.
 */
package com.ximalaya.ting.android.model.setting;

/**
 * 设置列表中的一行: nameWake 是名称, textWake 是右侧的文字, isSetting 是开关或是否已设置.
 */
public class SettingInfo {
	public String nameWake;
	public String textWake;
	public boolean isSetting;
	public boolean isExpired;
	public float spaceOccupySize;

	public SettingInfo() {
	}

	public SettingInfo(String nameWake, boolean isSetting) {
		this.nameWake = nameWake;
		this.isSetting = isSetting;
	}

	public String getNameWake() {
		return nameWake;
	}

	public void setNameWake(String nameWake) {
		this.nameWake = nameWake;
	}

	public void setTextWake(String textWake) {
		this.textWake = textWake;
	}

	public boolean isSetting() {
		return isSetting;
	}

	public void setSetting(boolean isSetting) {
		this.isSetting = isSetting;
	}
}

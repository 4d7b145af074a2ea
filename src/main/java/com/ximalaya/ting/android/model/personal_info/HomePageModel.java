/*
 * Plain data object with public fields; three of them also have getters.
 */
package com.ximalaya.ting.android.model.personal_info;

/**
 * 用户主页的资料.
 */
public class HomePageModel {
	public long uid;
	public String nickname;
	public String ptitle;
	public String personalSignature;
	public String mobileLargeLogo;

	public String getNickname() {
		return nickname;
	}

	public String getPtitle() {
		return ptitle;
	}

	public String getPersonalSignature() {
		return personalSignature;
	}
}

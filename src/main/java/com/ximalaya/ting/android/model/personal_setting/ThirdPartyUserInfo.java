/*
 * A third-party account record that adds name, invite and webFavorite flags to BaseThirdBind.
 * getIdentity returns the inherited thirdpartyId.
 */
package com.ximalaya.ting.android.model.personal_setting;

import com.ximalaya.ting.android.model.thirdBind.BaseThirdBind;

/**
 * 第三方帐号: 登录用户已绑定的帐号(thirdpartyId "1" 新浪, "2" QQ, "3" 人人),
 * 或找好友时第三方平台上的好友(name, isInvite).
 */
public class ThirdPartyUserInfo extends BaseThirdBind {
	public String name;
	public boolean isInvite;
	public boolean webFavorite;

	public boolean isExpired() {
		// The inherited flag is a Boolean that may be absent, and null counts as not expired.
		return isExpired != null && isExpired;
	}

	public String getIdentity() {
		return thirdpartyId;
	}

	public void setWebFavorite(boolean webFavorite) {
		this.webFavorite = webFavorite;
	}
}

/*
 * Plain data object extending BaseModel; requests send uid and token to identify the user, as the
 * tasks in PrivateMsgFragment do.
 */
package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

import java.util.List;

/**
 * 登录或注册的结果, 也是当前登录用户. loginFromId: 0 帐号登录, 2~4 第三方帐号登录 (新浪, QQ, 人人).
 * bindStatus 是已绑定的第三方帐号.
 */
public class LoginInfoModel extends BaseModel {
	public long uid;
	/**
	 * Sent together with uid as the "token" parameter on each request that needs a signed-in user.
	 */
	public String token;
	public String account;
	public String password;
	public String nickname;
	public String smallLogo;
	public int loginFromId;
	public String mPhone;
	public boolean isVMobile;
	public List<ThirdPartyUserInfo> bindStatus;

	public String getSmallLogo() {
		return smallLogo;
	}
}

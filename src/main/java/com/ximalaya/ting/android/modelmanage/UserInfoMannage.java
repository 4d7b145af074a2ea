/*
 * An eager singleton for the logged-in user. The field is volatile, so a login or logout set on
 * one thread is seen by hasLogined on others.
 */
package com.ximalaya.ting.android.modelmanage;

import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;

/**
 * 当前登录的用户, 为null时表示未登录
 */
public class UserInfoMannage {

	private static final UserInfoMannage instance = new UserInfoMannage();
	private volatile LoginInfoModel user;

	private UserInfoMannage() {
	}

	public static UserInfoMannage getInstance() {
		return instance;
	}

	public static boolean hasLogined() {
		return instance.user != null;
	}

	public LoginInfoModel getUser() {
		return user;
	}

	/** null为退出登录 */
	public void setUser(LoginInfoModel user) {
		this.user = user;
	}
}

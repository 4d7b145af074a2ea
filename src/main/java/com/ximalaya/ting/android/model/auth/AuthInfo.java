/*
 * Plain holder of public string fields, expires_in included, with no logic.
 */
package com.ximalaya.ting.android.model.auth;

/**
 * 第三方授权的结果, 用于第三方帐号登录.
 */
public class AuthInfo {
	public String access_token;
	public String expires_in;
	public String openid;
	public String macKey;
}

/*
 * Plain data object; flag starts true, so an instance that is never changed counts as a person
 * row.
 */
package com.ximalaya.ting.android.model.comment;

/**
 * 我关注的人. flag 为 false 的行只显示进度条, 服务端返回的都是 true.
 */
public class CarePersonModel {
	public long uid;
	public String nickname;
	public String smallLogo;
	public boolean isVerified;
	public boolean flag = true;
}

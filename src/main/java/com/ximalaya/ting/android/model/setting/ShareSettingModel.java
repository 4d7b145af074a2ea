/*
 * A plain data holder for one platform's sync switches; every field is public and is read or
 * written directly.
 */
package com.ximalaya.ting.android.model.setting;

/**
 * 一个第三方平台的同步设置(mobile/sync/get): thirdpartyId 1 新浪, 2 QQ(thirdpartyName tQQ 或
 * qzone), 3 人人; 其余是发声音, 专辑, 赞, 评论, 转采时是否同步.
 */
public class ShareSettingModel {
	public int thirdpartyId;
	public String thirdpartyName;
	public boolean webTrack;
	public boolean webAlbum;
	public boolean webFavorite;
	public boolean webComment;
	public boolean relay;
}

/*
 * Plain holder of unread counts, with public fields and no logic.
 */
package com.ximalaya.ting.android.model;

/**
 * 未读消息数: 新注册的第三方好友数, 新动态数, 订阅的专辑是否有更新.
 */
public class NoReadModel {
	public int newThirdRegisters;
	public int events;
	public boolean favoriteAlbumIsUpdate;
}

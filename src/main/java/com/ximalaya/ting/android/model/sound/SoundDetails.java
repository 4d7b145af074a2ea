/*
 * A SoundInfo plus the isFollowed flag, filled when a sound's detail is loaded.
 */
package com.ximalaya.ting.android.model.sound;

/**
 * 播放列表缓存的声音详情: 声音本身, 加上是否已关注作者.
 */
public class SoundDetails extends SoundInfo {
	public boolean isFollowed;
}

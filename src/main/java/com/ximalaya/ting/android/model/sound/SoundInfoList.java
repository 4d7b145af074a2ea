/*
 * A cached album play list: the SoundInfo entries plus the updateAt time.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 专辑播放列表. updateAt 是存入缓存的时间.
 */
public class SoundInfoList extends BaseModel {
	public List<SoundInfo> data;
	public long updateAt;
}

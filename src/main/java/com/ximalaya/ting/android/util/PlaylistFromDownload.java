/*
 * A plain holder that pairs a sound list built from downloads with the position of the tapped
 * sound.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.model.sound.SoundInfo;

import java.util.List;

/**
 * 从下载列表生成的播放列表, index为点中的声音在列表中的位置(不在列表中时小于0)
 */
public class PlaylistFromDownload {
	public List<SoundInfo> soundsList;
	public int index;
}

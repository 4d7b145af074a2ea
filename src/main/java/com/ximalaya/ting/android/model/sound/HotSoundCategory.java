/*
 * One hot-sound category: its name, its title and the list of SoundInfoNew entries that belong to
 * it.
 */
package com.ximalaya.ting.android.model.sound;

import java.util.List;

/**
 * 热门声音的一个分类: name 是请求用的分类名, title 是显示的名字.
 */
public class HotSoundCategory {
	public String name;
	public String title;
	/** 该分类的热门声音(发现页) */
	public List<SoundInfoNew> list;
}

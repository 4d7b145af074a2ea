/*
 * Plain data object with public fields and no logic; duration is a double.
 */
package com.ximalaya.ting.android.model.feed;

/**
 * 关注动态(FeedModel.datas)中的一个声音.
 */
public class FeedData {
	public long toTid;
	public boolean isLike;
	public int likes;
	public boolean isRelay;
	public String title;
	public String coverSmall;
	public double duration;
	public int playtimes;
	public int comments;
}

/*
 * One focus image; which of uid, albumId, trackId or url is used depends on its type.
 */
package com.ximalaya.ting.android.modelnew;

/**
 * 发现页的一张焦点图. type 决定点击后打开什么: 1 用户, 2 专辑, 3 声音, 4 网页, 5 用户列表,
 * 6 专辑列表, 7 声音列表, 8 内嵌网页.
 */
public class FocusImageModelNew {
	public long id;
	public int type;
	public long uid;
	public long albumId;
	public long trackId;
	public String url;
	public String shortTitle;
	/** 图片地址 */
	public String pic;
}

/*
 * A plain data holder for one album row in search results.
 */
package com.ximalaya.ting.android.model.search;

/**
 * 搜索结果中的专辑.
 */
public class SearchAlbum {
	public long id;
	public long uid;
	public String title;
	public String nickname;
	public String cover_path;
	public String intro;
}

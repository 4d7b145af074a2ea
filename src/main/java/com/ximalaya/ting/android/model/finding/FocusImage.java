package com.ximalaya.ting.android.model.finding;

public class FocusImage {
	public int id;     //焦点图id
	public int position;//焦点图position
	public String pic;  //焦点图url
	public String url;  //焦点图目标,可能是特殊 token，表示跳转到 app 某处（而非 app 内嵌网页）
	public boolean multi;//是否有多个同类焦点图
	/**
	 * Primitive fields cannot be null, so "may be empty" fields read 0 when absent.
	 */
	public int type;  // 焦点图跳转类型 1 为网页跳转。2 为音频页。3 为个人站点, 可能为空
	public long uid; //如果type为3 这个为个人站点id
	public long track_id;// 为音频 id, 如果type为2,这个为音频id, 可能为空
	public long album_id; //为专辑 id, 可能为空
	public String long_title; //可能为空
	public String short_title; //在电台中使用, 可能为空
	
}

/*
 * Single image entry with a display position that defaults to 1.
 */
package com.ximalaya.ting.android.model.finding;

public class FindingsHotPhoto {
	public String img;
	public int position = 1; //在首页顶部mix图片中为修改颜色
	
}

/*
 * A category menu entry with a cover, texts, tags and a display flag.
 */
package com.ximalaya.ting.android.model.category;

import java.util.List;

public class CategoryMenu {
	public int id;
	public String intro;
	public String cover_path;
	public String name;
	public String title;
	public List<String> tag_list;
	public boolean is_display;

}

/*
 * A tag within a category, with its cover and tag name.
 */
package com.ximalaya.ting.android.model.category;

public class CategoryTag {
	public int category_id;
	public String cover_path;
	public String tname;

}

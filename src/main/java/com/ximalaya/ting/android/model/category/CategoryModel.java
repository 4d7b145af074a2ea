/*
 * Plain data object with three public fields and no logic.
 */
package com.ximalaya.ting.android.model.category;

/**
 * 发现页的一个分类: name 是请求用的分类名, title 是显示的名字.
 */
public class CategoryModel {
	public int id;
	public String name;
	public String title;
}

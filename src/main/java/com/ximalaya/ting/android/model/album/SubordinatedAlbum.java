/*
 * Holder whose four public fields have getters but no setters, so any value is written straight to
 * the field.
 */
package com.ximalaya.ting.android.model.album;

/**
 * 分类菜单中选中的一项: kind 为 "tag" 时 tagName 是标签名, 为 "category" 时 value 是分类名;
 * content 是显示的标题.
 */
public class SubordinatedAlbum {
	public String content;
	public String kind;
	public String tagName;
	public String value;

	public String getContent() {
		return content;
	}

	public String getKind() {
		return kind;
	}

	public String getTagName() {
		return tagName;
	}

	public String getValue() {
		return value;
	}
}

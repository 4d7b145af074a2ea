/*
 * A plain data holder for one suggestion or history entry, with no behaviour.
 */
package com.ximalaya.ting.android.model.search;

/**
 * 搜索联想词或搜索历史中的一项. type 是搜索范围(all, album, user, sound 等), id 是对应的声音,
 * 专辑或用户.
 */
public class AssociateModel {
	public long id;
	public String title;
	public String type;
}

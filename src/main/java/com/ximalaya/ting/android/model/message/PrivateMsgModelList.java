/*
 * Page of private message entries with the pull direction it was loaded by.
 */
package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 收件箱实体类
 * 
 */
public class PrivateMsgModelList extends BaseListModel{
	public boolean isDown ;  //是否是向下拉
	public List<PrivateMsgModel> list;
}

package com.ximalaya.ting.android.model.ad;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 封装APP 广告的数据.
 */
public class AppAd extends BaseModel {

	/** 广告展示的位置. **/
	public int position;
	/** 广告的标题. **/
	public String name;
	/** 广告的简介 **/
	public String description;
	/** 点击广告后跳转的链接. **/
	public String link;
	/** 广告的封面. **/
	public String cover;
	/** 广告内容. **/
	public String intro;
	
	/**
	 * No comment describes this flag; it is false unless set.
	 */
	public boolean auto;
}

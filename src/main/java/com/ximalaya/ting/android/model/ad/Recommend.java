package com.ximalaya.ting.android.model.ad;

/**
 * Has the same display fields as AppAd but no ret or msg, because it does not extend BaseModel.
 */
public class Recommend {
	/** 广告展示的位置**/
	public int position;
	/** 广告的标题. **/
	public String name;
	/** 广告的简介* */
	public String intro;
	/** 封面**/
	public String cover;
	/** 链接**/
	public String link;
}

/*
 * A feed ad with a cover image and a link, where type says how the link is used.
 */
package com.ximalaya.ting.android.model.ad;

import com.ximalaya.ting.android.model.BaseModel;

public class FeedAd extends BaseModel{
	/**
	 * These constants are the values of type: none, web link or file path.
	 */
	public static final int LINK_TYPE_NONE = 0;
	public static final int LINK_TYPE_WEB = 1;
	public static final int LINK_TYPE_FILE = 2;
    /**0不响应点击，1为web链接，2为文件路径**/
	public int type;
	/**封面url**/
    public String cover;
    public String link;
}

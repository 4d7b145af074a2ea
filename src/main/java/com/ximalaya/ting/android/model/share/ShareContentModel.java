/*
 * A share payload parsed from a reply; BaseModel supplies the ret code and the rest are plain text
 * fields.
 */
package com.ximalaya.ting.android.model.share;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 分享的内容(mobile/.../share/content).
 */
public class ShareContentModel extends BaseModel {
	public String title;
	public String content;
	public String nickname;
	public String url;
	public String picUrl;
	public String audioUrl;
}

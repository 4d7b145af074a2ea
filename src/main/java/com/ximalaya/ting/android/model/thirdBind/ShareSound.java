/*
 * Adds a sound's uuid, nickname, picture, audio and page links to the shared text.
 */
package com.ximalaya.ting.android.model.thirdBind;

public class ShareSound extends ThirdShare  {
	public String uuid;
	public String nickname;
	public String picUrl;
	public String audioUrl;
	public String url;
}

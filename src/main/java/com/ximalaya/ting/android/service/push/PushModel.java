/*
 * Data holder filled from the push message JSON by fastjson, matching keys to these public fields;
 * the receiver reads messageType and message.
 */
package com.ximalaya.ting.android.service.push;

/**
 * 消息推送
 * 
 */
public class PushModel {
	public int nType = 0;
	public long uid;
	public long albumId;
	public long trackId ;
	public int activityId;
	public String title;
	
	//推送的消息类型
	public int messageType;
	public String message;

	
	public String url;
	public String activityName;
	public PushModel(){
	}
	
}

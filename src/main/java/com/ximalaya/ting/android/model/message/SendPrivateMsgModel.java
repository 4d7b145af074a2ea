/*
 * Talk message subclass that adds only a string key.
 */
package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.TalkModel;

public class SendPrivateMsgModel extends TalkModel {
	/**
	 * 谈话内容时候做标记用的
	 */
	public String key;
}

package com.ximalaya.ting.android.service.push;

/**
 * 记录消息的计数
 *
 */
public class MsgCount {
    /**粉丝消息  */
	public static int sCount_Fans;
	/**私信消息*/
	public static int sCount_Letter;
	/**评论消息*/
	public static int sCount_Comments;
	/**新鲜事消息*/
	public static int sCount_Events;
	/**好友消息*/
	public static int sCount_Friends;
	
	

}

/*
 * One process-wide map, reached through getSession(), that screens use to hand objects and a
 * new-recording flag to each other.
 */
package com.ximalaya.ting.android.util;

import java.util.HashMap;

/**
 * 进程内在界面之间传递对象的共享表
 */
public class Session extends HashMap<String, Object> {

	private static final Session session = new Session();

	/** 有新录音 */
	public boolean isHadNewRecording;

	private Session() {
	}

	public static Session getSession() {
		return session;
	}
}

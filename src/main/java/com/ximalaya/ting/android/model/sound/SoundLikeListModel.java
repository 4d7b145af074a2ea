/*
 * A reply holding a trackId and the users who liked it, typed as SoundInfoDetail.UserInfo.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 赞过一个声音的用户(mobile/track/lovers).
 */
public class SoundLikeListModel extends BaseModel {
	public long trackId;
	public List<SoundInfoDetail.UserInfo> list;
}

/*
 * Describes one station as a response: its owner, logos, description, counts, follow state and the
 * tracks it includes.
 */
package com.ximalaya.ting.android.model.broadcast;

import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;

import java.util.List;

/**
 * 封装电台的MODEL.
 */
public class StationModel extends BaseModel {

	public long uid;
	public String nickname;
	public String smallLogo;
	public String largeLogo;
	public String personDescribe;
	public int tracksCounts;
	public int followersCounts;
	public boolean isFollowed;
	public boolean isVerified;
    public List<SoundInfoNew> tracks;
}

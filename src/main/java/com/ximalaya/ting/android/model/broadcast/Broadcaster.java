/*
 * Describes a broadcaster: profile, logos, follow state and counts. It also holds some tracks and
 * the latest track, lastest_track.
 */
package com.ximalaya.ting.android.model.broadcast;

import com.ximalaya.ting.android.model.sound.SoundInfoNew;

import java.util.List;

public class Broadcaster {
    public long uid;
    public String nickname;
    /**
     * be_followed and is_follow are separate flags, one for each direction of following.
     */
    public boolean be_followed;
    public boolean is_follow;
    public String avatar_path;
    public String user_cover_path_290;
    public int tracks_counts;
    public int followers_counts;
    public int followings_counts;
    public String smallLogo;
    public String middleLogo;
    public String largeLogo;
    public String logoPic;
    public boolean isVerified;

    public String personDescribe;
    public String personalSignature;
    public List<SoundInfoNew> tracks;

    public Track lastest_track;

}

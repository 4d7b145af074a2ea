/*
 * A followed or following user. Boxed types are used, so any field left unset stays null rather
 * than 0 or false.
 */
package com.ximalaya.ting.android.model.care_fans;

import com.ximalaya.ting.android.model.BaseModel;

public class Care_Fans extends BaseModel{
    public Long followedTime;
    public Integer followers;
    public Boolean isFollowed;
    public Boolean isVerified;
    public String	nickname;
    public String personDescribe;
    public String ptitle;
    public String	smallLogo;
    public Integer tracks;
    public Long uid;
}

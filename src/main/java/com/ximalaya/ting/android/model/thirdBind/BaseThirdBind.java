/*
 * Holds a linked third-party account's ids, names, home page and whether the link has expired.
 */
package com.ximalaya.ting.android.model.thirdBind;

import com.ximalaya.ting.android.model.BaseModel;

public class BaseThirdBind extends BaseModel  {
	public Boolean isExpired;
	public String thirdpartyId;
	public Long thirdpartyUid;
	public String thirdpartyName;
	public String thirdpartyNickname;
	public String homePage;
}

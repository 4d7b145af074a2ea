/*
 * Carries a serializable list of ThirdPartyUserInfo entries as one response model.
 */
package com.ximalaya.ting.android.model.thirdBind;

import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

import java.io.Serializable;
import java.util.List;

public class ResponseFindBindStatusInfo extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = -2954786167809597274L;
	public List<ThirdPartyUserInfo> list;
}

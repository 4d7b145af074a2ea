/*
 * Carries only the text content of a third-party share.
 */
package com.ximalaya.ting.android.model.thirdBind;

import com.ximalaya.ting.android.model.BaseModel;

public class ThirdShare extends BaseModel {
	public String content;
}

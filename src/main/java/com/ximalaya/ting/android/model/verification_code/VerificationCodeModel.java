/*
 * Data holder pairing a check-code URL with its UUID.
 */
package com.ximalaya.ting.android.model.verification_code;

import com.ximalaya.ting.android.model.BaseModel;

public class VerificationCodeModel extends BaseModel {

    public String checkCodeUrl;
    public String checkUUID;
}

/*
 * The version check result: whether an update is forced, plus version and download values.
 */
package com.ximalaya.ting.android.model.check_version;

import com.ximalaya.ting.android.model.BaseModel;

public class CheckVersionResult extends BaseModel {
    /**
     * These fields hide the ones in BaseModel, and ret here starts at 0, not -1.
     */
    public int ret;
    public String msg;
    public String errorCode;
    public boolean forceUpdate;
    public String version;
    public String download;
}

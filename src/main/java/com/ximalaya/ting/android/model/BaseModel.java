/*
 * Base for every response model, holding the status code and message.
 */
package com.ximalaya.ting.android.model;

/**
 * 所有接口返回值的基类.
 */
public class BaseModel {

    public int ret = -1;
    public String msg;
}

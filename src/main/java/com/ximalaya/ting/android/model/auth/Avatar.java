/*
 * An avatar image, given as a type and its URL.
 */
package com.ximalaya.ting.android.model.auth;

public final class Avatar {
    public String type;
    public String url;
}

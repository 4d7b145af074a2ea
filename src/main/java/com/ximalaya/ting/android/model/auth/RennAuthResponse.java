/*
 * Holds the token, MAC fields, token type, scope and user from an authorization response.
 */
package com.ximalaya.ting.android.model.auth;

public final class RennAuthResponse{
	public String access_token;
	public String mac_key;
	public String mac_algorithm;
	public String token_type;
	public RennUser user;
	public String scope;
}

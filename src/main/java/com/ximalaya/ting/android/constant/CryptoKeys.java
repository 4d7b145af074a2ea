/*
 * Holds two constant strings: one used to sign requests and one used to register for push.
 */
package com.ximalaya.ting.android.constant;

/**
 * Keys the app signs its requests with and registers push with. Not real keys: the stand-ins
 * accept them.
 */
public class CryptoKeys {
	public static final String signSecret = "sign-secret";
	public static final String pushApiKey = "push-api-key";
}

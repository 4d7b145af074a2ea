/*
 * Computes a lowercase hex MD5 digest of a string or a byte array, left-padded to 32 characters;
 * ImageManager2 uses it for download file names.
 */
package com.ximalaya.ting.android.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	/**
	 * Null input returns null, and a digest failure returns the input unchanged; bytes come from
	 * the platform default charset.
	 */
	public static String md5(String md5String) {
		if (md5String == null)
			return md5String;
		String string = md5String;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(md5String.getBytes());
			string = new BigInteger(1, messageDigest.digest()).toString(16);
			// BigInteger drops leading zeros, so a digest starting with 0x0f would give 31 digits
			// and is padded here.
			while (string.length() < 32) {
				string = "0" + string;
			}
		} catch (Exception e) {
			Logger.log("md5加密出错" + e.getMessage());
		}

		return string;
	}

	/**
	 * Null input or a failure returns an empty string.
	 */
	public static String md5(byte[] md5String) {

		String string ="";
		if (md5String != null) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(md5String);
				string = new BigInteger(1, messageDigest.digest()).toString(16);
				while (string.length() < 32) {
					string = "0" + string;
				}
			} catch (Exception e) {
				Logger.log("md5加密出错" + e.getMessage());
			}
		}

		return string;
	}

}

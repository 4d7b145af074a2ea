/*
 * Collects device identifiers and channel data stored inside the installed package, signs them
 * with HMAC-SHA1 and formats them as a query string or a parameter map for a report request.
 * getCid reads the channel data and also fills APP_ID, so getAppId returns an empty string until
 * getCid has succeeded. The signed text comes from getSignKey, getSignature turns it into a Base64
 * signature, and getHttpUrl or getHashParams carry that signature with the same values and time.
 * All members are static and APP_ID is the only state they change.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ToolWith2345 {

	private static final String TAG = "ToolWith2345";

	/**
	 * Written only by getCid as a side effect.
	 */
	private static String APP_ID = "";

	public static String getAppId() {
		return APP_ID;
	}

	private static final String HOST = "http://update.m.2345.com/api/?api=soft_log_input";

	private static final String HMAC_SHA1_KEY = "YOUR_HMAC_SHA1_KEY";

	public static String getHMAC_SHA1_KEY() {
		return HMAC_SHA1_KEY;
	}

	/**
	 * 获取手机设备id
	 * 
	 * @param context
	 * @return String
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, for example on devices without telephony.
		String imei = tManager.getDeviceId();
		return imei;
	}

	/**
	 * 获取SIM卡用户标识(IMSI)
	 * 
	 * @param context
	 * @return String
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tManager.getSubscriberId();
		return imsi;
	}

	/**
	 * 获取手机mac地址
	 * 
	 * @param context
	 * @return String
	 */
	public static String getMac(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Colons are removed, so a six-part colon-separated value becomes twelve hex characters; a
		// null result is passed through.
		String mac = wm.getConnectionInfo().getMacAddress();
		if (mac != null) {
			mac = mac.replaceAll(":", "");
		}
		return mac;
	}

	/**
	 * Returns the second channel field and stores the first in APP_ID; both come from the first
	 * matching entry in the package.
	 */
	public static String getCid(Context context) {
		String cid = "";
		String channel[] = getChannelInfo(context);
		if (channel != null && channel.length >= 2) {
			APP_ID = channel[0];
			cid = channel[1];
		}else {
			// When no usable channel entry exists the result is null rather than empty and APP_ID
			// keeps its previous value.
			cid = null;
		}
		return cid;
	}

	/**
	 * Returns null when content or key is null; both strings are turned into bytes with the
	 * platform default charset.
	 */
	public static String getSignature(String content, String key) throws NoSuchAlgorithmException, InvalidKeyException {
		String str = null;
		if (content != null && key != null) {

			byte[] data = key.getBytes();
			// 根据给定的字节数组构造一个密钥. 第二参数指定一个密钥算法的名称。
			SecretKeySpec secretKey = new SecretKeySpec(data, "HmacSHA1");
			// 生成一个指定 Mac 算法 的 Mac 对象
			Mac mac = Mac.getInstance("HmacSHA1");
			// 用给定密钥初始化 Mac 对象
			mac.init(secretKey);

			byte[] text = content.getBytes();
			// 完成 Mac 操作
			byte[] sign = mac.doFinal(text);
			// 签名结果转换成BASE64
			str = Base64.encodeToString(sign, Base64.DEFAULT);
			// HMAC-SHA1 gives 20 bytes, which Base64.DEFAULT encodes as 28 characters plus a
			// trailing newline, so removing the last character leaves the bare 28-character
			// signature.
			if (str != null && !str.equals("") && str.contains("\n")) {
				str = str.substring(0, str.length() - 1);
			}
			Logger.d(TAG, "sign is:" + str);
		}
		return str;

	}

	/**
	 * 
	 * @param context
	 *            context
	 * @return channel info, size == 2, return 0: appId 1:cid, return null if
	 *         failed.
	 */
	public static String[] getChannelInfo(Context context) {
		// sourceDir is the path of the installed package, which is a zip archive, so its entries
		// can be listed directly.
		String applicationInfo = context.getApplicationInfo().sourceDir;
		String[] result = null;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(applicationInfo);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				entry.getName();
				if (entry.getName().startsWith("META-INF/channel_")) {
					// An entry named "META-INF/channel_A_B" splits into "META-INF/channel", "A"
					// and "B", giving {"A", "B"}; further underscore parts are ignored.
					String[] fileNames = entry.getName().split("_");
					if (fileNames.length >= 3) {
						result = new String[] { fileNames[1], fileNames[2] };
					}

					// Only the first matching entry is looked at, so if it has fewer than three
					// parts the result stays null.
					break;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static long getTimeNow() {
		// Milliseconds are divided down to whole seconds, e.g. 12,345 ms gives 12.
		return (new Date()).getTime() / 1000L;
	}

	public static String getSignKey(String appId, String cid, String imei, String imsi, long time) {

		// Fields are in alphabetical order, and iccid, mac and model are signed as empty values
		// even though the url and map leave them out. A null argument is appended as the text
		// "null".
		StringBuilder signKey = new StringBuilder("");
		signKey.append("appid=").append(appId);
		signKey.append("&cid=").append(cid);
		signKey.append("&iccid=");
		signKey.append("&imei=").append(imei);
		signKey.append("&imsi=").append(imsi);
		signKey.append("&mac=");
		signKey.append("&model=");
		signKey.append("&time=").append(time);
		Logger.d(TAG, "sign key:" + signKey.toString());
		return signKey.toString();
	}

	public static String getHost() {
		return HOST;
	}

	public static String getHttpUrl(String appId, String cid, String imei, String imsi, String sign, long time) {
		StringBuilder httpURL = new StringBuilder("");
		// HOST already carries a query string, so the parameters are joined with "&"; null values
		// appear as "null" here, unlike getHashParams.
		httpURL.append(getHttpHost()).append("&");
		httpURL.append("appid=").append(appId);
		httpURL.append("&cid=").append(cid);
		httpURL.append("&imei=").append(imei);
		httpURL.append("&imsi=").append(imsi);
		httpURL.append("&sign=").append(sign);
		httpURL.append("&time=").append(time);
		Logger.d(TAG, "HttpUrl:" + httpURL.toString());
		return httpURL.toString();

	}

	public static HashMap<String, String> getHashParams(String appId, String cid, String imei, String imsi, String sign,
			long time) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Null values become empty strings so the map never holds null.
		if(appId == null)
			appId = "";
		if (cid == null)
			cid = "";
		if (imei == null)
			imei = "";
		if (imsi == null)
			imsi = "";
		if (sign == null)
			sign = "";
		params.put("appid", appId);
		params.put("cid", cid);
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("sign", sign);
		// time is stored as its decimal string, the same number that went into the signed text.
		params.put("time", "" + time);

		return params;
	}

	public static String getHttpHost() {
		return HOST;
	}
}

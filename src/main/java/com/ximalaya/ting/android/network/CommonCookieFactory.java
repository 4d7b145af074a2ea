/*
 * Builds the cookie set sent with requests: device type, version and token; the user's uid and
 * token when logged in; the channel and package name from manifest meta-data; and, if asked, the
 * URL-encoded location. myApplication must be assigned before getCommonCookie runs, because it
 * backs a new store and supplies the device values.
 */
package com.ximalaya.ting.android.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.PersistentCookieStore;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.MyLocationManager;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import java.net.URLEncoder;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CommonCookieFactory {
	public MyApplication myApplication;
	public String channel;
	private String packageName;
	public CookieStore getCommonCookie(CookieStore cookieStore, boolean supportLocation){
		if(cookieStore == null){
			cookieStore = new PersistentCookieStore(myApplication);
		}
		//apply cookies
		cookieStore.clear();
		StringBuilder deviceCookie = new StringBuilder();
		// For example, a phone build with version 1.0 and token t gives android&1.0&t.
		deviceCookie.append(AppConstants.isPad?"androidpad":"android").append("&").append(myApplication.getAppVersion()).append("&").append(myApplication.getDeviceToken());
		BasicClientCookie cookie = new BasicClientCookie(AppConstants.cookieNamePrefix +"&_device", deviceCookie.toString());
		cookie.setDomain(".audiohost.example");
		cookie.setPath("/");
		cookieStore.addCookie(cookie);
		
		if(UserInfoMannage.hasLogined()){
			LoginInfoModel infoModel = UserInfoMannage.getInstance().getUser();
			StringBuilder tokenCookie = new StringBuilder();
			// A logged-in state with no user object still adds the token cookie, with an empty
			// value.
			if(infoModel != null){
				tokenCookie.append(infoModel.uid).append("&").append(infoModel.token);
				
			}
			cookie = new BasicClientCookie(AppConstants.cookieNamePrefix +"&_token", tokenCookie.toString());
			cookie.setDomain(".audiohost.example");
			cookie.setPath("/");
			cookieStore.addCookie(cookie);
		}
		// The values are looked up once and cached in the fields. A failed lookup leaves them as
		// they were, so it is retried on the next call, and the cookies below may then carry null.
		if(channel==null||packageName == null){
			try {
				ApplicationInfo appInfo = myApplication.getPackageManager()
						  .getApplicationInfo(myApplication.getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
				packageName = appInfo.packageName;
				} catch (Exception e) {
				}
		}
		cookie = new BasicClientCookie("channel", channel);
		cookie.setDomain(".audiohost.example");
		cookie.setPath("/");
		cookieStore.addCookie(cookie);
		cookie = new BasicClientCookie("impl", packageName);
		cookie.setDomain(".audiohost.example");
		cookie.setPath("/");
		cookieStore.addCookie(cookie);
		// Any failure while reading or encoding the location skips the SUP cookie.
		if(supportLocation){
			try
			{
				String encoded = URLEncoder.encode(
						MyLocationManager.getInstance(myApplication).getMyLocationStr(), "utf-8");
				cookie = new BasicClientCookie("SUP", encoded);
				cookie.setDomain(".audiohost.example");
				cookie.setPath("/");
				cookieStore.addCookie(cookie);
			} catch (Exception e) {
			}
		}
		return cookieStore;
	}

}

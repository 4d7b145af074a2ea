/*
 * Drives the rotation of "comm_top" ads and reports ad clicks. initCommTopAd sends a signed
 * request for the comm_top ads and passes a CommTopAdCallback bound to this manager.
 * getNextShowCommTopAd then cycles through mCommTopList, returning null while that list is unset
 * or empty. adrecord turns an ad's link into a tracking URL through getRealLink and requests it
 * without a callback.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.ad.AppAd;
import com.ximalaya.ting.android.network.HttpClientManager;

import java.util.List;

public class AdManager {
    /**
     * Position of the next ad to hand out; it can run past the list end and is reset in
     * getNextShowCommTopAd.
     */
    private int mCommTopAdIndext = 0;
    private static AdManager manage = null;
    /**
     * Package-visible and never assigned in this class; until something fills it,
     * getNextShowCommTopAd returns null.
     */
    List<AppAd> mCommTopList;
    private AdManager() {
    }
    public static AdManager getInstance(){
        if(null==manage){
            synchronized (AdManager.class) {
                manage = new AdManager();
            }
        }
        return manage;
    }
    
    public void initCommTopAd(MyApplication pMyApplication){
        RequestParams params = new RequestParams();
        params.put("appid", "0");
        params.put("device","android");
        params.put("name", "comm_top");
        params.put("version", pMyApplication.getVersion());
        String url = AppConstants.adHost + "ting";
        
        CommTopAdCallback pCommTopAdCallback  = new CommTopAdCallback(this);
        HttpClientManager.getInstance().getSigned(url, params, pCommTopAdCallback, false);
    }
    
    public AppAd getNextShowCommTopAd(){
        AppAd retAppAd = null;
        // Round-robin over the list. With three ads, calls return index 0, 1 and 2; index 3 is
        // then out of range, so it resets to 0 and the cycle repeats. The reset also covers a list
        // that shrank between calls.
        if( (null != mCommTopList) && (mCommTopList.size() >= 1)){
            if(mCommTopAdIndext < mCommTopList.size()){
                retAppAd = mCommTopList.get(mCommTopAdIndext);
            }else{
                mCommTopAdIndext = 0;
                retAppAd = mCommTopList.get(mCommTopAdIndext);
            }
            mCommTopAdIndext++;
        }
        return retAppAd; 
    }
    
    // 统计广告点击事件
    public void adrecord(AppAd mAppAd,MyApplication pMyApplication) {
		if(pMyApplication!=null && mAppAd!=null){ 
		    String url = mAppAd.link;
		    // Fire-and-forget: no extra params and no callback, so the caller never learns whether
		    // the record reached the server.
		    HttpClientManager.getInstance().getSigned(getRealLink(url, pMyApplication),null,null,false);
		} 
	}
    
    public String getRealLink(String url,MyApplication pMyApplication) {
    	StringBuffer strBuffer =new StringBuffer(url);
    	// Joined with '&', so the ad link is expected to carry a query string already.
    	strBuffer.append("&appid=0&device=android&android_id=");
    	String androidID ;
    	// If reading ANDROID_ID throws, the error is swallowed and android_id is left without a
    	// value.
    	try {
    		androidID = Settings.Secure.getString(pMyApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    		strBuffer.append(androidID);
    	} catch (Exception e) {
    	}
    	TelephonyManager tm = (TelephonyManager) pMyApplication.getSystemService(Context.TELEPHONY_SERVICE);
    	if(null != tm){
    	  // StringBuffer appends a null device ID as the text "null".
    	  String deviceID = tm.getDeviceId();
    	  strBuffer.append("&native_device_id=").append(deviceID);
    	}
    	return strBuffer.toString();
    }
}

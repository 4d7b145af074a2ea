/*
 * Static helpers that build request parameters, call HttpUtil, and either return the raw response
 * string or parse it with fastjson into models. The user-related calls share one pattern: uid and
 * token are sent only when a caller identity is given, and a nonzero toUid switches to the
 * endpoint for another user's data. Some methods also persist results: login writes to shared
 * preferences, and album playlists go to CacheManager.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.constant.CryptoKeys;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.auth.AuthInfo;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;
import com.ximalaya.ting.android.modelmanage.CacheManager;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通用的API请求处理方法
 */
public class CommonRequest {
	
	/**
	 * Posts a follow or an unfollow. token_nickName is sent as the token parameter, and isFollow
	 * carries action_isFollow as "true" or "false".
	 */
	public static String doActionFollowOrCancel(Context context,long token_uid,String token_nickName,long toUid,boolean action_isFollow){
		List<NameValuePair> paramsCache = new ArrayList<NameValuePair>();
		paramsCache.add(new BasicNameValuePair("uid",token_uid+""));
		paramsCache.add(new BasicNameValuePair("token",token_nickName));
		paramsCache.add(new BasicNameValuePair("toUid",""+toUid));
		paramsCache.add(new BasicNameValuePair("isFollow",action_isFollow+""));
		return  new HttpUtil(context).executePost(ApiUrls.followUrl, paramsCache);
	}
	
	public static String doGetFollowings (Context context,long token_uid,String token_nickName,long toUid,int pageId,int pageSize){		
		Map<String, String> params = new HashMap<String, String>();
		// Identity is attached only when uid is nonzero and the token is non-null; otherwise the
		// request is sent without uid and token.
		if(0!=token_uid&&null!=token_nickName)
		{
			params.put("uid", token_uid+"");
			params.put("token", token_nickName);		
		}
		params.put("pageId", pageId+"");
		params.put("pageSize", pageSize+"");
		String urlStr = "";
		// A nonzero toUid lists that user's followings and adds toUid to the parameters; zero
		// lists the caller's own followings.
		if(0!=toUid)
		{
			params.put("toUid", toUid+"");
			urlStr = ApiUrls.othersFollowingUrl;
		}else{
			urlStr = ApiUrls.followingUrl;
		}
			
		return	new HttpUtil(context).executeGet(urlStr, params);
	}
	
	
	/**
	 * 获取喜欢该声音的用户列表
	 */
	public static String doGetLovers (Context context,long trackId,int pageId,int pageSize){			
		// Unlike the other list calls, this path is built from the API host at call time rather
		// than taken from ApiUrls.
		String urlStr = ApiUtil.getApiHost() + "mobile/track/lovers";
		Map<String, String> params = new HashMap<String, String>();
		params.put("trackId", trackId+"");
		params.put("pageId", pageId+"");
		params.put("pageSize", pageSize+"");
			
		return	new HttpUtil(context).executeGet(urlStr, params);
	}
	
	
	
	
	public static String doGetFollowers (Context context,long token_uid,String token_nickName,long toUid,int pageId,int pageSize){
		
		Map<String, String> params = new HashMap<String, String>();
		if(0!=token_uid&&null!=token_nickName)
		{
			params.put("uid", token_uid+"");
			params.put("token", token_nickName);		
		}
		params.put("pageId", pageId+"");
		params.put("pageSize", pageSize+"");
		String urlStr = "";
		// Same selection as doGetFollowings: a nonzero toUid targets that user's followers.
		if(0!=toUid)
		{
			params.put("toUid", toUid+"");
			urlStr = ApiUrls.othersFollowerUrl;
		}else{
			urlStr = ApiUrls.followerUrl;
		}
			
		return	new HttpUtil(context).executeGet(urlStr, params);
	}
	
	public static String doSetGroup(Context context,String toUid,boolean action_isFollow){
		String urlStr = ApiUrls.followAltUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("toUid",toUid + "");
		// The flag is sent negated, so passing true posts isFollow=false.
		params.put("isFollow",!action_isFollow + "");
		String result = new HttpUtil(context).executePost(urlStr, params);
		Logger.log("result:" + result);
		try{
			JSONObject	jo = JSON.parseObject(result);
			// ret "0" yields null and any other ret yields the server's msg. A parse error is
			// logged and also yields null.
			if ("0".equals(jo.getString("ret")))
				return null;
			return jo.getString("msg");
		}catch(Exception e ){
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		} 
		return null;
	}
	
	
	public static String doGetMyOrOtherAlbums(Context context,long token_uid,String token_nickName,long toUid,int pageId,int pageSize){
		String result = "";
		// For another user, the ids and paging go into path segments; for example, toUid 7, page 1
		// and size 20 append "/7/1/20". For the caller, query parameters are used, with isAsc
		// fixed to false.
		if(0!=toUid)
		{
			String urlStr = ApiUrls.othersCaAlbumUrl + "/" + toUid +"/"+pageId+"/"+pageSize;			 
			result = new HttpUtil(context).executeGet(urlStr);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			// Here the token is attached whenever token_uid is nonzero, without the null check
			// used by the follow lists.
			if(0!=token_uid)
			{
				params.put("uid", token_uid+"");
				params.put("token", token_nickName);		
			}
			params.put("pageId", pageId+"");
			params.put("pageSize", pageSize+"");
			params.put("isAsc", "false");
			String urlStr = ApiUrls.albumsUrl;
			result = new HttpUtil(context).executeGet(urlStr, params);
		}		
		return result;
	}

	/**
	 * Logs in by password or by third-party token and returns a LoginInfoModel, or null for an
	 * unknown loggedFrom or a null response. loggedFrom 0 and 1 send account and password. 2 and 3
	 * send access token, expiry and openid to different access paths. 4 sends access token, openid
	 * and macKey.
	 */
	public static LoginInfoModel doLogin(Context myApplicationContext, int loggedFrom, String username, String password, AuthInfo authInfo){
		String requestUrl = "";		
		LoginInfoModel loginInfo = null;
		List<NameValuePair> paramsCache = new ArrayList<NameValuePair>();
		String result = "";
		switch (loggedFrom) {
		case 0:
		case 1:
			requestUrl = ApiUtil.getApiHost()+"mobile/login";	
	
			paramsCache.add(new BasicNameValuePair("account", username));
			paramsCache.add(new BasicNameValuePair("password", password));
			paramsCache.add(new BasicNameValuePair("rememberMe", "true"));

			break;
		case 2:
			requestUrl = ApiUtil.getApiHost()+"mobile/1/access";	
			
			// Cases 2 to 4 read authInfo, so it must be non-null for them.
			paramsCache.add(new BasicNameValuePair("accessToken",authInfo.access_token));
			paramsCache.add(new BasicNameValuePair("expiresIn",authInfo.expires_in));
			paramsCache.add(new BasicNameValuePair("openid",authInfo.openid));
			break;
		case 3:
			requestUrl = ApiUtil.getApiHost()+"mobile/2/access";	
			paramsCache.add(new BasicNameValuePair("accessToken",authInfo.access_token));
			paramsCache.add(new BasicNameValuePair("expiresIn",authInfo.expires_in));
			paramsCache.add(new BasicNameValuePair("openid",authInfo.openid));
			break;
		case 4:
			requestUrl = ApiUtil.getApiHost() + "mobile/3/access";	
			paramsCache.add(new BasicNameValuePair("accessToken",authInfo.access_token));
			paramsCache.add(new BasicNameValuePair("openid",authInfo.openid));
			paramsCache.add(new BasicNameValuePair("macKey",authInfo.macKey));
			break;
		default:
			return loginInfo;
		}
		// Every kind of login also sends the device's MAC address as xum, along with the device
		// token.
		paramsCache.add(new BasicNameValuePair("xum", ToolUtil.getLocalMacAddress(myApplicationContext)));
		
		paramsCache.add(new BasicNameValuePair("deviceToken", ToolUtil.getDeviceToken(myApplicationContext)));
		
		result = new HttpUtil(myApplicationContext).executePost(requestUrl, paramsCache);
		if (result != null) {
			loginInfo = new LoginInfoModel();
		}else{
			return null;
		}
			
		try {
			JSONObject jsonObj = JSON.parseObject(result);
			// A missing ret makes toString throw; the catch below then reports it as ret -1.
			if ("0".equals(jsonObj.get("ret").toString())) {
				loginInfo = JSON.parseObject(result, LoginInfoModel.class);
				SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(myApplicationContext);
				// Only loggedFrom 0 stores account and password, while every successful login
				// stores the raw response under loginforesult.
				if (loggedFrom == 0){
					sp.saveString("account", username);
					sp.saveString("password", password);
				}
				sp.saveString("loginforesult", result);
			} else {
				loginInfo.ret = -1;
				loginInfo.msg = jsonObj.getString("msg");
			}					
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			loginInfo.ret = -1;
			loginInfo.msg = "解析json异常";	
		}			
		return loginInfo;		
	}
	
	public static void DoFollowedAutor(Context mContext, String access_token) {
		// Posts the given access token with a fixed uid to an external friendship-creation
		// endpoint and discards the response.
		String url = "https://api.weibo.com/2/friendships/create.json";
		List<NameValuePair> paramsCache = new ArrayList<NameValuePair>();
		paramsCache.add(new BasicNameValuePair("access_token", access_token));
		paramsCache.add(new BasicNameValuePair("uid", "1234567890"));
		new HttpUtil(mContext).executePost(url, paramsCache);					
	}

	
	/**
	 * 给指定appid绑定百度push
	 */
	public static BaseModel bindApp(Context context,String baiduChannelId,String baiduUserId){
		String url = ApiUrls.pnsBindUrl;
		Map<String, String> params = new HashMap<String, String>();		
		// The signature is MD5 over the concatenation, in this order, of "android", app version,
		// device token, channel id, user id, then uid and token when logged in, then the signing
		// secret. Changing the order or any field changes the signature. uid and token are signed
		// but not sent as parameters.
		StringBuffer sb = new StringBuffer();
		sb.append("android");		
		sb.append(((MyApplication)context.getApplicationContext()).getVersion());
		sb.append(((MyApplication)context.getApplicationContext()).getDeviceToken());
		sb.append(baiduChannelId);
		sb.append(baiduUserId);
		if(UserInfoMannage.hasLogined()){//登录了，带上uid和token
			sb.append(UserInfoMannage.getInstance().getUser().uid);
			sb.append(UserInfoMannage.getInstance().getUser().token);
		}
		
		sb.append(CryptoKeys.signSecret);
		String signature = MD5.md5(sb.toString());
		String result;
		params.put("deviceToken", ((MyApplication)context.getApplicationContext()).getDeviceToken());
		params.put("baiduChannelId", baiduChannelId);
		params.put("baiduUserId", baiduUserId);
		params.put("signature", signature);
		result = new HttpUtil(context).executePost(url, params);
		BaseModel baseModel = null;
		try{
			baseModel = JSONObject.parseObject(result,BaseModel.class);
			// Any exception while parsing or reading ret is turned into a BaseModel with ret -1.
			if(baseModel.ret == 0){				
				Logger.d("PushMessageReceiver", "绑定成功 ");
			}else{
				Logger.d("PushMessageReceiver", "绑定失败："+result);	
			}			
		}catch(Exception e ){
			result = "绑定失败："+result;
			Logger.d("PushMessageReceiver", result);
			baseModel = new BaseModel();
			baseModel.ret = -1;
			baseModel.msg = "解析json异常";	
		} 
		return baseModel;
	}
	
	/**
	 * 退出登录后，在后台线程中解除推送绑定
	 */
	public static void bingAppLogout(Context context){
		// Returns at once; the unbinding runs on the new thread.
		new DeviceTokenThread(context).start();
	}
	
	
	/**
	 * 上传查询验证码
	 */
	public synchronized static VerificationCodeModel getCheckCode(Context context,String source,long uid,String nickName) {
		// Shares the class lock with getAlbumList, since both are static synchronized, so one call
		// waits for the other.
		Map<String, String> params = new HashMap<String, String>();
		if(0!=uid)
			params.put("uid", uid+"");
		if(null!=nickName)
			params.put("token", nickName);
		String urlStr = null;
		// Only "from_register" and "from_sound" choose a URL. Any other source leaves urlStr null,
		// and a null source throws here.
		if(source.equals("from_register"))//注册
			urlStr = ApiUrls.checkCodeUrl;
		else if(source.equals("from_sound"))
			urlStr = ApiUrls.uploadCheckUrl;
		String result = new HttpUtil(context).executeGet(urlStr, params);
		VerificationCodeModel vcModel = null;
		try {
			// A parse exception returns null.
			vcModel = JSON.parseObject(result, VerificationCodeModel.class);	
		} catch (Exception e) {
			vcModel = null;
		}		
		return vcModel;  		
	}
	
	/**
	 * 根据专辑ID获取专辑中声音列表，缓存中没有时从网络获取
	 */
	public synchronized static SoundInfoList getAlbumList(Context context,long soundId,long albumId,long uid,String albumName,String albumCoverPath){
		// The cache is checked first; the network is used only when no playlist is cached for
		// albumId.
		SoundInfoList model = CacheManager.getAlbumPlayList(context, albumId);
		if(null == model){
			Map<String,String> paramsCache = new HashMap<String,String>();
			paramsCache.put("albumId", ""+albumId);
			paramsCache.put("trackId", ""+soundId);
			String result = new HttpUtil(context).executeGet(ApiUrls.playlistAlbumUrl, paramsCache);
			try {
				model = JSONObject.parseObject(result,SoundInfoList.class);
				if(null != model && model.ret == 0){
					if(null != model.data){
						// Each sound gets the album id, name, cover and uid passed in, so cached
						// entries carry them too. Caching happens only when ret is 0 and data is
						// non-null.
						for(int i=0;i<model.data.size();i++){
							SoundInfo s = model.data.get(i);
							s.albumId = albumId;
							s.albumCoverPath = albumCoverPath;
							s.albumName = albumName;
							s.uid = uid;
						}
						CacheManager.saveAlbumPlayList(context, model);
					}
				}
			} catch (Exception e) {
				// On a parse exception, an empty model with msg set is returned and nothing is
				// cached.
				model = new SoundInfoList();
				model.msg = "解析异常";
			}
		}
		return model;
	}
}

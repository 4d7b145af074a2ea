/*
 * Singleton wrapper over one shared AsyncHttpClient. Each get or post first resets the user agent,
 * the Accept header and the cookie store, adds a device parameter unless one is present, and
 * prefixes relative URLs with the server base. A signed get also moves all string parameters into
 * the URL in sorted order. Headers and cookies live on the shared client, so they are rebuilt on
 * every call.
 */
package com.ximalaya.ting.android.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.AppConstants;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;

public class HttpClientManager extends CommonCookieFactory{

	private static HttpClientManager instance;
	private static Object lock1 = new Object();
	
	/**
	 * In milliseconds; it is read only when the singleton is constructed, so later changes need
	 * setTimeout.
	 */
	public static int defaultTimeout = 10 * 1000;
	
	/**
	 * The client field initializer runs before this body, so client already exists here.
	 */
	private HttpClientManager(){
		client.setTimeout(defaultTimeout);
	}
	
	
	private AsyncHttpClient client = new AsyncHttpClient();
	
	public void setTimeout(int timeout){
		client.setTimeout(timeout);
	}
	
	/**
	 * Caches the application object the first time it is a MyApplication. Until then it returns
	 * null, and headers, cookies and the device parameter are skipped.
	 */
	public MyApplication getApplication(){
		if(this.myApplication != null){
			return myApplication;
		}else{
			if(MyApplication.getAppContext() instanceof MyApplication && MyApplication.getAppContext()!= null){
				this.myApplication = (MyApplication)MyApplication.getAppContext();
			}
			return myApplication;		
		}
	}
	
	public static HttpClientManager getInstance(){
		
		// 先检查实例是否存在，如果不存在才进入下面的同步块
		if (instance == null) {
			// 同步块，线程安全的创建实例
			synchronized (lock1) {
				if (instance == null) {
					instance = new HttpClientManager();
				}
			}
		}
		return instance;
	}
	
	public void get(String url, RequestParams params, ApiResponseHandler responseHandler){
		getSigned(url, params, responseHandler, false);
	}
	
	public void get(String url, RequestParams params, ApiResponseHandler responseHandler, boolean signed){
		getSigned(url, params, responseHandler, signed);
	}
	
	public void getSigned(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean signed){
		if(responseHandler == null)
			responseHandler = new EmptyResponseHandler();
		if(params == null)
			params = new RequestParams();
		// applyHeaders runs before attachDevice because it is what fills myApplication, which
		// attachDevice checks.
		applyHeaders(false);
		attachDevice(params);
		// Only URLs not starting with http get the server base.
		if(!url.startsWith("http"))
			url = buildApiUrl(url);
		// If signing throws, the exception is swallowed and the request goes out with the unsigned
		// URL.
		if(signed)
			try {
				url = buildSignedUrl(url, params);
			} catch (Exception e) {
			}
		client.get(url, params, responseHandler);
	}
	
	private void attachDevice(RequestParams params){
		Map<String, String> waitForSend = getStringParamsMap(params);
		// Reading the map also moves numeric and CharSequence object params into the string map.
		ConcurrentHashMap<String, String> sendMap = (ConcurrentHashMap<String, String>)waitForSend;
		if(myApplication != null){
			if(!sendMap.containsKey("device")){
				String device = myApplication.getDeviceType();
				params.put("device", device);
			}
		}
	}
	
	public void post(String url, RequestParams params, ApiResponseHandler responseHandler){
		if(responseHandler == null)
			responseHandler = new EmptyResponseHandler();
		if(params == null)
			params = new RequestParams();
		applyHeaders(true);
		attachDevice(params);
		// Unlike get, post always prefixes the base URL and asks for the location cookie.
		url = buildApiUrl(url);
		client.post(url, params, responseHandler);
	}
	
	/**
	 * 把参数按名字排序后拼到url上，并从params中移除
	 */
	private String buildSignedUrl(String url, RequestParams params)
			throws UnsupportedEncodingException {
		ConcurrentHashMap<String, String> sendMap = (ConcurrentHashMap<String, String>)getStringParamsMap(params);
		Iterator<Map.Entry<String, String>> itr =  sendMap.entrySet().iterator();
		ArrayList<String> orderedKeys = new ArrayList<String>();
		String tempKey;
		while(itr.hasNext()){
			 tempKey = itr.next().getKey();
			 orderedKeys.add(tempKey);
		}
		Collections.sort(orderedKeys);
		StringBuffer buffer = new StringBuffer(url);
		// A separator is added only when needed: url/x gets ?, url/x?k=1 gets &, and a URL ending
		// in ? or & gets nothing. For example, params z=1 and a=2 on url/x yield url/x?a=2&z=1.
		if(url.indexOf("?") == -1)
			buffer.append("?");
		else if(url.indexOf("?") != url.length() - 1 && url.lastIndexOf("&") != url.length() - 1)
			buffer.append("&");
		for (String temp : orderedKeys) {
			buffer.append(temp + "=" + URLEncoder.encode(sendMap.get(temp), "utf-8") + "&");
			// Removing each key keeps the values from being sent a second time as request params.
			params.remove(temp);
		}
		// Strips the trailing & left by the loop; with no keys the original URL is returned
		// unchanged.
		if (orderedKeys.size() > 0) {
			if (buffer.length() > 2)
				url = buffer.substring(0, buffer.length() - 1);
		}
		return url;
	}
	
	/**
	 * loopj 1.4.4 keeps the string params in its protected urlParams and has no getter for them.
	 * It has no put(String, int) or put(String, long) either: the numbers (and StringBuilders) that
	 * callers put land among its object params, which send only strings, so they are moved here.
	 */
	private static Map<String, String> getStringParamsMap(RequestParams params) {
		// Any reflection failure becomes an IllegalStateException, which reaches the caller of get
		// or post through attachDevice.
		try {
			Field field = RequestParams.class.getDeclaredField("urlParams");
			field.setAccessible(true);
			Map<String, String> strings = (Map<String, String>) field.get(params);
			field = RequestParams.class.getDeclaredField("urlParamsWithObjects");
			field.setAccessible(true);
			Map<String, Object> objects = (Map<String, Object>) field.get(params);
			// Iterates over a copy of the keys because entries are removed from the map inside the
			// loop.
			for (String key : new ArrayList<String>(objects.keySet()))
				if (objects.get(key) instanceof Number || objects.get(key) instanceof CharSequence)
					strings.put(key, String.valueOf(objects.remove(key)));
			return strings;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	private String buildApiUrl(String url){
		url = AppConstants.serverUrl + url;
		return url;
	}
	private void applyHeaders(boolean supportLocation){
		client.setUserAgent(null);
		MyApplication app = getApplication();
		if(app != null){
			client.addHeader("user-agent", app.getUserAgent());
			client.addHeader("Accept", "*/*");
			applyCookies(supportLocation);
		}
	}
	
	/**
	 * 设置Cookie,这里处理一些公共参数
	 */
	private void applyCookies(boolean supportLocation) {
		// Passing null makes getCommonCookie build a new persistent store on every call, and that
		// store replaces the client's.
		CookieStore cookieStore = this.getCommonCookie(null, supportLocation);
		client.setCookieStore(cookieStore);
	}
}

/*
 * Supplies request host strings through static getters: the API host, read from AppConstants on
 * each call, and a fixed file host.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.AppConstants;

/**
 * 
 * 从全局变量中取出请求的Host地址
 *
 */
public class ApiUtil {
	
	private static ApiUtil _instance;
	
	public static void initialize(){
		if (_instance == null) {
			synchronized (ApiUtil.class) {
				_instance = new ApiUtil();				
			}
		}
	}
	
	private ApiUtil(){
	}
	
	public static String getApiHost(){
		return AppConstants.apiHost;
	}
	
	public static String getFileHost(){
		return "http://fdfs.cdn.example/";
	}
	
}

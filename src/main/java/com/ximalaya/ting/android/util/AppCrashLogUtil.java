/*
 * Recovers log output from the previous run of the app. Each process stores its pid in shared
 * preferences, and on the next run onError dumps logcat and keeps the lines that mention the
 * stored pid. init must run first, because every preference access uses the saved context.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppCrashLogUtil {
	
	private final static String TAG = AppCrashLogUtil.class.getName();
    private static Context sOutContext;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String APP_LAST_PID_KEY = "APP_LAST_PID_KEY";
	
    public static void init(Context context){
        sOutContext = context;
    }
    
    public static String onError(){
	    String result = null;
        // The stored pid is read before the current pid overwrites it. When getString yields null,
        // no log is read and null is returned.
        String lastPid = getOutAppLastPid();
        if(lastPid != null){
            result = getCrashLog(lastPid);
        }
        setOutAppCurrentPid(android.os.Process.myPid()+"");
        return result;
    }
    
    private static String getOutAppLastPid(){
        return SharedPreferencesUtil.getInstance(sOutContext).getString(APP_LAST_PID_KEY);
    }
    
    private static void setOutAppCurrentPid(String pid){
        SharedPreferencesUtil.getInstance(sOutContext).saveString(APP_LAST_PID_KEY, pid);
    }
    
    private static String getCrashLog(String pid) {
    	BufferedReader bufferedReader = null;
    	Process process = null;
    	
        List<String>  commandLine = new ArrayList<String>();
        commandLine.add("logcat");
        // With -d, logcat prints the current buffer and exits, so the read loop below ends.
        commandLine.add("-d");
        StringBuilder sb = new StringBuilder();
        try {
        	process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
        	bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Matching is by substring, so any line containing the pid digits anywhere is
                // kept. The text up to and including the first ") " is dropped.
                if (line.contains(pid)) {
                    sb.append(line.substring(line.indexOf(") ") + 2, line.length())).append(LINE_SEPARATOR);
                }
            }
        }catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        } finally{
        	if (null != bufferedReader){
    			try {
    				bufferedReader.close();
    			} catch (Exception e){
    			}
    		}
    		if (null != process){
    			process.destroy();
    		}
        }
        return sb.toString();
    }
}

/*
 * Holds one full-mode Wi-Fi lock behind a lazily built singleton. acquireWifiLock acquires it,
 * creating it first when none exists. releaseWifiLock releases it if held and drops it, so a later
 * acquire creates a fresh one.
 */
package com.ximalaya.ting.android.wakelock;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ximalaya.ting.android.MyApplication;

public class WifiLockHelper {
    private WifiLockHelper(Context context){
        if(this.context == null)
            this.context = MyApplication.getAppContext();
        if(this.context != null){
            WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            // The lock is created here but left unacquired.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "TingMediaPlayer");
        }
    }
    
    private static byte[] lock = new byte[0];
    private static WifiLockHelper instance = null;
    private Context context = null;
    private WifiManager.WifiLock wifiLock;
    
    public static WifiLockHelper getInstance(Context context){
        if(instance == null){
            synchronized(lock){
                // Checked again inside the lock, so threads that waited reuse the helper the first
                // thread built.
                if(instance == null){
                    instance = new WifiLockHelper(context);
                }
            }
        }
        return instance;
    }
    
    public void acquireWifiLock(){
        if(wifiLock == null){
            if(this.context != null){
                // 锁定WIFI
                WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE); 
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "TingMediaPlayer");
                wifiLock.acquire();
            }
        }else{    
            // Wi-Fi locks are reference-counted by default, so acquiring only when not held keeps
            // one release enough to free the lock.
            if(!wifiLock.isHeld())
                wifiLock.acquire();
        }
    }
    
    public void releaseWifiLock(){
        // Any exception from release is caught and ignored, so callers never see a failure here.
        try{
			if (this.wifiLock != null) {
				if (this.wifiLock.isHeld()) {
					this.wifiLock.release();
				}
				this.wifiLock = null;
			}
		}
		catch (Exception e) 
		{
			
		}
    }
}

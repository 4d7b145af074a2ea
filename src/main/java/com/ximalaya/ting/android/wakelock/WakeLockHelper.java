/*
 * Keeps one partial wake lock so the CPU keeps running while the screen is off. getInstance builds
 * the shared helper, and acquireWakeLock creates the lock on first use and acquires it.
 * releaseWakeLock frees the lock and drops it, so the next acquire makes a new one.
 */
package com.ximalaya.ting.android.wakelock;

import android.content.Context;
import android.os.PowerManager;

import com.ximalaya.ting.android.MyApplication;

/**
 * 锁屏帮助类
 */
public class WakeLockHelper {
    /**
     * A null context falls back to the application context; if that is null too, powerManager
     * stays null and acquireWakeLock does nothing.
     */
    private WakeLockHelper(Context context){
        if(context == null)
            context = MyApplication.getAppContext();
        if(context != null)
            this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
    
    private static byte[] lock = new byte[0];
    private static WakeLockHelper instance = null;
    
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    
    public static WakeLockHelper getInstance(Context context){
        
        if(instance == null){
            synchronized(lock){
                instance = new WakeLockHelper(context);
            }
        }
        
        return instance;
    }
    
    public void acquireWakeLock(){
        if(wakeLock == null){
            if(powerManager != null){
                // 在锁屏后保持CPU有效
                this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TingMediaPlayer");
                // Not reference-counted, so the one release in pause/stop frees every acquire.
                this.wakeLock.setReferenceCounted(false);
                this.wakeLock.acquire();
            }
        }else{
            this.wakeLock.acquire();
        }
    }
    
    public void releaseWakeLock(){
        if(wakeLock != null){
            if(wakeLock.isHeld())
                wakeLock.release();
            // Clearing the field makes the next acquireWakeLock build a fresh lock.
            wakeLock = null;
        }
    }
}

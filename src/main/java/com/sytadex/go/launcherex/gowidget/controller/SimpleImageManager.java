package com.sytadex.go.launcherex.gowidget.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A process-wide singleton that owns its own "img_loader" HandlerThread, a Handler posting onto
 * that thread and a Handler posting to the main looper.
 */
public class SimpleImageManager {
    private static SimpleImageManager sInstance;
    private static byte[] sLock = new byte[0];

    private HandlerThread mLoadThread = new HandlerThread("img_loader");
    private Handler mLoadHandler;
    private Handler mUIHandler;

    public static SimpleImageManager getInstance() {
        // Double-checked creation: the lock is taken only while sInstance is null, and the second
        // check stops two racing threads from both constructing.
        if(sInstance == null) {
            synchronized (sLock) {
                if(sInstance == null) {
                    sInstance = new SimpleImageManager();
                }
            }
        }
        return sInstance ;
    }

    private SimpleImageManager() {
        mLoadThread.start();
        mLoadHandler = new Handler(mLoadThread.getLooper());
        mUIHandler = new Handler(Looper.getMainLooper());
    }



}

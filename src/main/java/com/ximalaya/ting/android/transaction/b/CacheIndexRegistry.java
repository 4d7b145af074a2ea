/*
 * Process-wide map from URL to CacheFile, created lazily under a private lock and backed by a
 * ConcurrentHashMap.
 */
package com.ximalaya.ting.android.transaction.b;

import java.util.concurrent.ConcurrentHashMap;

public class CacheIndexRegistry
{
  private static volatile CacheIndexRegistry instance = null;
  
  private ConcurrentHashMap<String, CacheFile> entries = new ConcurrentHashMap<String, CacheFile>();
  
  private CacheIndexRegistry(){}
  
  private static final Object lock = new Object();
  
  /**
   * Takes the lock on every call, not just the first.
   */
  public static CacheIndexRegistry getInstance(){
    synchronized(lock) {
        if (instance == null) {
          instance = new CacheIndexRegistry();
        }

        return instance;
    }
  }
  
  /**
   * Keeps the existing entry if the URL is already present, whereas store overwrites it.
   */
  public void register(String url, CacheFile file) {
    entries.putIfAbsent(url, file);
  }
  
  public void store(String url, CacheFile file){
    entries.put(url, file);
  }
  
  public CacheFile lookup(String url){
    return entries.get(url);
  }
  
  public void clear(){
    entries.clear();
  }
}

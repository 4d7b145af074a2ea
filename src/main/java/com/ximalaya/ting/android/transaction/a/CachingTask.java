/*
 * Prefetches the first segment of one sound into the on-disk cache and then triggers the next
 * queued task. run marks the sound as current in CacheTaskManager, picks the URL for the network
 * type, and returns early if the index file already exists; otherwise it opens a CacheFile and
 * starts a SegmentDownloader for segment 0. equals identifies tasks by track id, which the
 * manager's queue relies on to collapse duplicate requests.
 */
package com.ximalaya.ting.android.transaction.a;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.transaction.b.CacheFile;
import com.ximalaya.ting.android.transaction.b.SegmentDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.HttpClient;

public final class CachingTask implements Runnable
{
  public SoundInfo sound;
  private HttpClient client;
  
  public CachingTask(HttpClient client, SoundInfo sound)
  {
    this.client = client;  
    this.sound = sound;
  }
  
  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof CachingTask)) {
      return false;
    }
    if ((((CachingTask)o).sound == null) || (sound == null)) {
      return false;
    }
    // When the other sound has track id 0, the task equals nothing but itself, so such sounds are
    // never merged in the queue.
    if (((CachingTask)o).sound.trackId == 0L) {
      return false;
    }
    if (((CachingTask)o).sound.trackId == sound.trackId) {
      return true;
    }
    return false;
  }
  
  public void run()
 {
   // Every return below passes through the finally block, which starts the next task.
   try {
   if ((sound == null) || ((Utilities.isBlank(sound.playUrl32)) && (Utilities.isBlank(sound.playUrl64))) || (MyApplication.getContext() == null)) return;   
   
   // Marked before any download so enqueueTask rejects new requests for this sound while it is in
   // progress.
   CacheTaskManager.getInstance().currentSound = sound;
   String playUrl = null;
      
   // Only types 0 and 1 choose a URL; any other type leaves playUrl null, and the blank check
   // below returns.
   switch (NetworkUtils.getNetType(MyApplication.getContext())){
     case 1 : 
       playUrl = sound.playUrl64;
       break;
     case 0 :
       playUrl = sound.playUrl32;
       break;
     default:
   }
   
   if (Utilities.isBlank(playUrl)) return;
   String readPath = AppConstants.CACHE_DIR + "/" + ToolUtil.md5(playUrl) + ".index";
   File playFile = new File(readPath);
     if (playFile.exists()) {
       return;
     }
     
     // Only the first segment is prefetched
     CacheFile cacheFile = CacheFile.open(AppConstants.CACHE_DIR, playUrl);
     // The i < 1 bound limits this to segment 0, and the count check skips files with no segments.
     for (int i = 0; (i < 1) && (i<cacheFile.getIndex().getCount()) ; i ++){
       new SegmentDownloader(client, cacheFile, i).start();
       // Any buffer left on the file is written out as segment i and then cleared.
       if (cacheFile.getBuffer() != null){
         cacheFile.write(i, cacheFile.getBuffer().array(), 0, cacheFile.getBuffer().array().length);
         cacheFile.setBuffer(null);
       }
     }
        
     
   } catch (FileNotFoundException e) {
     e.printStackTrace();
   } catch (IOException e) {
     e.printStackTrace();
     return;
   } catch (Exception e) {
     e.printStackTrace();
     return;
   }finally{
     Logger.d("CachingTask", "声音【" + sound.title + "】已缓存" + System.currentTimeMillis());
     CacheTaskManager.getInstance().runNextTask();
   }
 }
  
}

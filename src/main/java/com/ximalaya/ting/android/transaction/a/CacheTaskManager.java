/*
 * Queues sounds for background prefetch and runs their caching tasks one at a time. cacheSound
 * hands a sound to a short-lived thread that calls enqueueTask, which adds a CachingTask to the
 * shared taskQueue and wakes any waiter. startWorker launches a thread that calls runNextTask,
 * which blocks in takeTask and submits the task to a one-thread executor. Each CachingTask calls
 * runNextTask again when it finishes, so the chain continues without a dedicated loop thread.
 * taskQueue is both the lock and the wait/notify monitor, and destroy tears down the queue, HTTP
 * client, executor and singleton.
 */
package com.ximalaya.ting.android.transaction.a;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class CacheTaskManager
{
  /**
   * Created lazily by getInstance and reset to null by destroy, so a later getInstance builds a
   * fresh manager.
   */
  private static CacheTaskManager instance = null;
  /**
   * Has at most one worker thread, so caching tasks run serially; it is set to null after
   * shutdown, which makes runNextTask return at once.
   */
  public  volatile ThreadPoolExecutor executor = null;
  /**
   * Set by destroy; it breaks the retry loop in runNextTask and stops the trimming loop in
   * enqueueTask.
   */
  public boolean stopped;
  /**
   * The tail is taken next, so the newest requests are cached first; the list object is also the
   * lock and the condition monitor.
   */
  public LinkedList<CachingTask> taskQueue = null;//task列表
  /**
   * The sound a CachingTask is working on, written by that task; enqueueTask ignores requests for
   * it.
   */
  public SoundInfo currentSound;
  /**
   * Shared by every CachingTask; it is null after destroy, which makes enqueueTask reject all
   * sounds.
   */
  private HttpClient httpClient = null;
  
  public static final CacheTaskManager getInstance()
  {
    if (instance == null){
      synchronized (CacheTaskManager.class) {
        if (instance == null) {
          ToolUtil.createAppDirectory();
          instance = new CacheTaskManager();
          instance.currentSound = null;
          instance.stopped = false;
          instance.taskQueue = new LinkedList<CachingTask>();
          // Core size 0 and maximum 1 with an unbounded queue: one worker runs tasks in submission
          // order and exits after 60 seconds idle.
          instance.executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
          instance.httpClient = new DefaultHttpClient();
          
          HttpParams params = instance.httpClient.getParams();
          // The connect timeout and the read timeout are both 5000 ms.
          HttpConnectionParams.setConnectionTimeout(params, 5000);
          HttpConnectionParams.setSoTimeout(params, 5000);
        }
      }
    }
      
    return instance;
  }
  
  public final void startWorker(){
    new Thread(new TaskLoopRunnable(this)).start();
 }
  
  private final void shutdownExecutor() {
    if (executor != null) {
      executor.shutdown(); // Disable new tasks from being submitted
      try {
        // Wait a while for existing tasks to terminate
        if (!executor.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
          executor.shutdownNow(); // Cancel currently executing tasks
          // Wait a while for tasks to respond to being cancelled
          if (!executor.awaitTermination(1000, TimeUnit.MILLISECONDS))
            System.err.println("Pool did not terminate");
        }
      } catch (InterruptedException ie) {
        // (Re-)Cancel if current thread also interrupted
        executor.shutdownNow();
        // Preserve interrupt status
        Thread.currentThread().interrupt();
      }
      executor = null;
    }
  }
  
  
  /**
   * Order matters: stopped is set first so a woken runNextTask gives up instead of retrying, and
   * the queue and client are dropped before the executor is shut down.
   */
  public final static void destroy() {
    if (instance != null) {
      instance.stopped = true;
      if (instance.taskQueue != null) {
        instance.taskQueue.clear();
        instance.taskQueue = null;
      }
      
      if (instance.httpClient != null){
        instance.httpClient.getConnectionManager().shutdown();
        instance.httpClient = null;
      }
      
      instance.shutdownExecutor();
      instance = null;
    }
  }
  
  public final void cacheSound(SoundInfo sound) {
    new Thread(new AddTaskRunnable(this, sound)).start();
  }
    
  /**
   * Runs on the thread from cacheSound. Skips null sounds, sounds whose index file already exists,
   * the sound currently being cached, and any call after destroy.
   */
  final void enqueueTask(SoundInfo sound) {
    if ((sound == null) || (isCached(sound)) || (sound.equals(currentSound)) || (httpClient == null)) { 
      return; 
    }
    
    CachingTask task = new CachingTask(httpClient, sound);
    if (taskQueue != null)
    {
      synchronized (taskQueue) {
        // Re-checked inside the lock because destroy may have nulled the field after the outer
        // check.
        if (taskQueue == null) {
          return;
        }
        // A task for the same track is already queued; it has been moved to the tail instead of
        // being added twice.
        if (refreshTask(task)) {
          return;
        }
        // Keep at most 15 pending tasks, dropping the oldest
        while ((stopped == false) && (taskQueue.size() >= 15)) {
          taskQueue.removeFirst();
        }
        taskQueue.addLast(task);
        // Wakes the takeTask waiter blocked on this queue.
        taskQueue.notifyAll();
        Logger.d("CachingTask", "Add Task【" + sound.title + "】--" + System.currentTimeMillis());
      }
    }
  }
  
  /**
   * Caller must hold the taskQueue lock. contains and remove use CachingTask.equals, so a match is
   * by trackId; the old entry is removed and the new task appended, making it the next one taken.
   * Returns true whenever a match existed, even when it was already last.
   */
  private final boolean refreshTask(CachingTask task)
  {
    boolean refreshed = false;
    if (taskQueue != null) {
      if (taskQueue.contains(task)) {
        if (!task.equals(taskQueue.getLast())) {
          taskQueue.remove(task);
          taskQueue.addLast(task);
        }
        refreshed = true;
      }
    }
    return refreshed;
  }
  /**
   * Waits once on an empty queue and returns null if it is still empty when woken; takes from the
   * tail, so with tracks A then B queued, B is returned first.
   */
  private final CachingTask takeTask() {
    CachingTask task = null;
    if (taskQueue != null) {
      synchronized (taskQueue) {
        if (taskQueue != null) {
          if (taskQueue.size() <= 0) {
            try {
              taskQueue.wait();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          if (taskQueue.size() > 0) {
            task = taskQueue.removeLast();
          }
        }
      }
    }
    if (task == null) {
      Logger.d("CachingTask", "takeTask NULL");
    } else {
      Logger.d("CachingTask", "takeTask" + task.sound.title);
    }
    return task;
  }
  
  /**
   * Called by the startWorker thread and again from each CachingTask's finally block, so it
   * normally runs on the executor's own worker and blocks it until the next task arrives.
   */
  public final void runNextTask() {
    if (executor == null) {
      return;
    }
    try {
      CachingTask task;
      // Retries takeTask until it yields a task, unless destroy has set stopped.
      do {
          task = takeTask();
          if (stopped) {
            break;
          }
        } while (task == null);
      // Once shutdown has begun, the taken task is not submitted and is dropped.
      if ((task != null) && (!executor.isShutdown()) && (!executor.isTerminating()) && 
        (!executor.isTerminated())) {
        executor.execute(task);
      }
    }
    catch (Exception ex){
      return;
    }
  }
  
  /**
   * Picks the URL for the current network: type -1 or 0 uses playUrl32, type 1 uses playUrl64, and
   * any other type yields false. The sound counts as cached when CACHE_DIR/<md5 of URL>.index
   * exists, the same path CachingTask checks.
   */
  private final boolean isCached(SoundInfo sound) {
    if (MyApplication.getContext() == null) return false;
    String playUrl = null;
    int netType = NetworkUtils.getNetType(MyApplication.getContext());
    
    switch (netType){
      case -1 :
      case 0 :
        playUrl = sound.playUrl32;
        break;
      case 1 : 
        playUrl = sound.playUrl64;
        break;
      default:
    }
    
    if ((sound == null) || (Utilities.isBlank(playUrl))) return false;
  
    String path = AppConstants.CACHE_DIR + "/" + ToolUtil.md5(playUrl) + ".index";
  
    File file = new File(path);
    if (file.exists()) {
      return true;
    }

    return false;   
  }
  
}

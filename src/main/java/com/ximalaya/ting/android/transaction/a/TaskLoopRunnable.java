/*
 * Starts the caching chain by calling runNextTask once on the thread created by startWorker.
 */
package com.ximalaya.ting.android.transaction.a;

class TaskLoopRunnable implements Runnable
{
  final CacheTaskManager manager;
  
  TaskLoopRunnable (CacheTaskManager manager) {
    this.manager = manager;
  }
  
  public void run(){
    manager.runNextTask();
  }
}

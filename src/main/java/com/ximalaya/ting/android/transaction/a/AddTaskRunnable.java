/*
 * Carries one sound to enqueueTask on a separate thread started by cacheSound, so the caller never
 * waits on the queue lock.
 */
package com.ximalaya.ting.android.transaction.a;

import com.ximalaya.ting.android.model.sound.SoundInfo;

class AddTaskRunnable implements Runnable
{
  final CacheTaskManager manager;
  final SoundInfo sound;
  
  AddTaskRunnable (CacheTaskManager manager, SoundInfo sound) {
    this.manager = manager;
    this.sound = sound;
  }
  
  public void run(){
    manager.enqueueTask(sound);
  }
}

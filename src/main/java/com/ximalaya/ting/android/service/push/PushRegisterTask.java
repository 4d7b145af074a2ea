/*
 * Background task that passes the push channel id and user id to CommonRequest.bindApp.
 * doInBackground expects its params in the order context, channel id, user id, and it returns null
 * every time.
 */
package com.ximalaya.ting.android.service.push;

import android.content.Context;

import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class PushRegisterTask extends MyAsyncTask{
    PushRegisterTask(PushMessageReceiver inst){
        this.receiver = inst;
    }
    final PushMessageReceiver receiver;
    
    @Override
    protected Object doInBackground(Object... params) {
        return bindAppInBackground(params);
    }
    
    protected Integer bindAppInBackground(Object... params) {
        CommonRequest.bindApp((Context)params[0],(String)params[1], (String)params[2]);
        return null;
    }
}

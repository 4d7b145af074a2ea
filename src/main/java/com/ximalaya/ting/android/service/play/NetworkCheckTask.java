/*
 * Runnable that checks the network type and warns the user when there is no network or only a
 * mobile connection. Each warning goes out three ways: a play notification, an alert dialog on the
 * current activity, and a toast through the player. The mobile-data dialog's continue and stop
 * buttons are ReplayClickListener and StopPlayClickListener, which reach the player through this
 * task's player field.
 */
package com.ximalaya.ting.android.service.play;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;

class NetworkCheckTask implements Runnable{

    NetworkCheckTask(TingMediaPlayer inst){
        this.player = inst;
    }
    final TingMediaPlayer player;
    
    @Override
    public void run() {
        int netType = NetworkUtils.getNetType(player.appContext);
        // -1 is the no-network case, and its dialog has a single dismiss button because there is
        // nothing to resume.
        if(netType==-1){
            ToolUtil.makePlayNotification(player.appContext, "悦听", "温馨提示", "没有可用网络, 请连接网络再继续播放");
            AlertDialog.Builder builder  = new AlertDialog.Builder(MyApplication.getCurrentActivity());
            builder.setTitle("温馨提示").setMessage("没有可用网络, 请连接网络再继续播放").setPositiveButton("好的", 
                    new DismissClickListener(this));
            
            AlertDialog dialog = builder.create();
            dialog.show();
            player.showToast("没有可用网络, 请连接网络再继续播放");
        }else if(netType==0){
            ToolUtil.makePlayNotification(player.appContext, "悦听", "温馨提示", "悦听将要使用你的移动流量播放声音,要继续吗？");
            AlertDialog.Builder builder  = new AlertDialog.Builder(MyApplication.getCurrentActivity());
            builder.setTitle("温馨提示").setMessage("悦听将要使用你的移动流量播放声音,要继续吗？").setPositiveButton("继续播放", 
                    new ReplayClickListener(this)).setNegativeButton("不用播放", new StopPlayClickListener(this));
            
            AlertDialog dialog = builder.create();
            dialog.show();
            player.showToast("悦听将要使用你的移动流量播放声音，请打开程序点击确认");
        }
    }
}
